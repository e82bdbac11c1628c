/*
 * Stand-in for the app's server: the "my team" endpoints (see StubServer).
 */
package com.elberex.stubs

import com.elberex.stubs.StubServer.Companion.json
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class MyTeamStub(private val server: StubServer) : StubServer.Routes {

    val data = StubServer.load("myteam")

    private val attempts get() = data["attempts"].asJsonArray.map { it.asJsonObject }

    private fun user(id: Int) = data["users"].asJsonObject[id.toString()].asString

    override fun dispatch(method: String, path: List<String>, request: RecordedRequest): MockResponse? {
        val url = request.requestUrl!!
        val managerId = url.queryParameter("manager_id")?.toInt()
        val body by lazy { JsonParser.parseString(request.body.clone().readUtf8()).asJsonObject }
        return when {
            method == "GET" && path == listOf("team", "modules") ->
                json(data["modules"].asJsonArray.filter { it.asJsonObject["manager_id"].asInt == managerId })
            method == "GET" && path.size == 5 && path[0] == "team" && path[4] == "statuses" ->
                json(mapOf("success" to mapOf("statuses" to statuses(path[3].toInt(), managerId))))
            method == "GET" && path.size == 6 && path[0] == "team" && path[4] == "attempts" ->
                attempts.firstOrNull { it["id"].asInt == path[5].toInt() && it["manager_id"].asInt == managerId }
                    ?.let { json(mapOf("success" to details(it, request))) } ?: MockResponse().setResponseCode(404)
            method == "POST" && path.size == 6 && path[0] == "team" && path[5] == "review" -> review(path[4].toInt(), body)
            method == "POST" && path == listOf("notifications", "clear-new") -> {
                val ids = body["task"].asJsonArray.map { it.asInt }
                attempts.filter { it["id"].asInt in ids }.forEach { it.addProperty("is_new", false) }
                json(mapOf("success" to true))
            }
            method == "GET" && path == listOf("counters", "new") && url.queryParameter("module") == "team" ->
                json(mapOf("success" to attempts.count { it["is_new"]?.asBoolean == true }))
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

    /**
     * The attempt with its employee and task; answers may be commented while the manager checks it.
     */
    private fun details(attempt: JsonObject, request: RecordedRequest) = attempt.deepCopy().apply {
        val task = data["tasks"].asJsonObject[attempt["task_id"].asString].asJsonObject
        add("user", JsonParser.parseString("""{"id": ${attempt["user_id"]}, "name": "${user(attempt["user_id"].asInt)}"}"""))
        add("task", task)
        addProperty("is_check_required_by_manager", task["check_by_manager"].asBoolean)
        addProperty("is_allow_commenting", task["check_by_manager"].asBoolean && attempt["status"].asString == "checking")
        this["answers"].asJsonArray.map { it.asJsonObject["file"] }.filterNotNull().forEach {
            it.asJsonObject.addProperty("url", request.requestUrl!!.resolve("/" + it.asJsonObject["url"].asString).toString())
        }
    }

    /**
     * Accepts ("completed") or declines ("failed") an attempt on review, with the manager's comment
     * on it and on its answers; 13006 when it is not on review, 13007 when there is no such attempt.
     */
    private fun review(attemptId: Int, body: JsonObject): MockResponse {
        val attempt = attempts.firstOrNull { it["id"].asInt == attemptId } ?: return error(13007)
        if (attempt["status"].asString != "checking") return error(13006)
        val now = System.currentTimeMillis() / 1000
        val manager = user(attempt["manager_id"].asInt)
        attempt.addProperty("status", if (body["status"].asString == "accepted") "completed" else "failed")
        attempt.addProperty("comment", body["comment"].asString)
        attempt.addProperty("date", now)
        attempt.add("reviewer", JsonParser.parseString("""{"name": "$manager", "type": "manager", "is_deleted": false}"""))
        body["fields"].asJsonArray.map { it.asJsonObject }.filter { it["comment"].asString.isNotBlank() }.forEach { field ->
            val answer = attempt["answers"].asJsonArray.map { it.asJsonObject }.first { it["id"] == field["id"] }
            val comments = answer["reviewer_comments"]?.asJsonArray ?: JsonArray().also { answer.add("reviewer_comments", it) }
            comments.add(JsonParser.parseString(
                """{"id": ${comments.size() + 1}, "user_name": "$manager", "user_type": "manager", "text": ${field["comment"]}, "send_time": $now}"""
            ))
        }
        return json(mapOf("success" to true))
    }

    private fun error(code: Int) = json(mapOf("success" to false, "error" to mapOf("code" to code)))
}
