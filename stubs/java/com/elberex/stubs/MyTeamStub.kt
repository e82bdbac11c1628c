/*
 * Stand-in for the app's server: the "my team" endpoints (see StubServer).
 */
package com.elberex.stubs

import com.elberex.stubs.StubServer.Companion.json
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class MyTeamStub(private val server: StubServer) : StubServer.Routes {

    val data = StubServer.load("myteam")

    private val attempts get() = data["attempts"].asJsonArray.map { it.asJsonObject }

    override fun dispatch(method: String, path: List<String>, request: RecordedRequest): MockResponse? {
        val managerId = request.requestUrl!!.queryParameter("manager_id")?.toInt()
        return when {
            method == "GET" && path == listOf("team", "modules") ->
                json(data["modules"].asJsonArray.filter { it.asJsonObject["manager_id"].asInt == managerId })
            method == "GET" && path.size == 5 && path[0] == "team" && path[4] == "statuses" ->
                json(mapOf("success" to mapOf("statuses" to statuses(path[3].toInt(), managerId))))
            else -> null
        }
    }

    private fun statuses(taskId: Int, managerId: Int?): Map<String, Any> {
        val ofTask = attempts.filter { it["task_id"].asInt == taskId && it["manager_id"].asInt == managerId }
        fun status(regular: String, name: String): Map<String, Any> {
            val found = ofTask.filter { it["status"].asString == regular }
            return mapOf(
                "name" to name, "regular_name" to regular,
                "users" to found.map { it["user_id"].asInt }.distinct().size, "attempts" to found.size
            )
        }
        return mapOf(
            "accepted" to status("completed", "Accepted"),
            "not_started" to status("not_started", "Not started"),
            "on_review" to status("checking", "On review"),
            "declined" to status("failed", "Declined")
        )
    }
}
