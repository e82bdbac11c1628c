/*
 * Stand-in for the app's server: the tasks endpoints (see StubServer).
 */
package com.elberex.stubs

import com.elberex.stubs.StubServer.Companion.json
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class TasksStub : StubServer.Routes {

    val data = StubServer.load("tasks")

    override fun dispatch(method: String, path: List<String>, request: RecordedRequest): MockResponse? =
        when {
            method == "GET" && path.take(2) == listOf("tasks", "answers") && path.size == 3 ->
                data["answers"].asJsonArray.map { it.asJsonObject }.find { it["id"].asString == path[2] }
                    ?.let { json(mapOf("answer" to it)) } ?: json(mapOf("error" to "Answer not found"), 404)
            else -> null
        }
}
