/*
 * Stand-in for the app's server: the company's messages and their likes (see StubServer).
 */
package com.elberex.stubs

import com.elberex.stubs.StubServer.Companion.json
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class MessagesStub : StubServer.Routes {

    val messages = StubServer.load("messages")["messages"].asJsonArray.map { it.asJsonObject }

    override fun dispatch(method: String, path: List<String>, request: RecordedRequest): MockResponse? {
        if (path.firstOrNull() != "messages" || path.size < 2) return null
        val message = messages.firstOrNull { it["id"].asString == path[1] } ?: return json(mapOf("error" to "not found"), 404)
        return when {
            method == "GET" && path.size == 2 -> json(answer(message, request))
            method == "POST" && path.getOrNull(2) == "like" -> {
                val like = JsonParser.parseString(request.body.clone().readUtf8()).asJsonObject["like"]?.asBoolean
                    ?: return json(mapOf("error" to "like is required"), 400)
                if (like != message["isLiked"].asBoolean) {
                    message.addProperty("isLiked", like)
                    message.addProperty("countLikes", message["countLikes"].asInt + if (like) 1 else -1)
                }
                json(answer(message, request))
            }
            else -> null
        }
    }

    /** The message with its image's address on this server. */
    private fun answer(message: JsonObject, request: RecordedRequest) = message.deepCopy().apply {
        getAsJsonObject("image")?.getAsJsonObject("small")?.let {
            it.addProperty("url", request.requestUrl!!.resolve("/" + it["url"].asString).toString())
        }
    }
}
