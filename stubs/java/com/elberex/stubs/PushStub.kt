/*
 * Stand-in for the app's server: the device's push token (see StubServer).
 */
package com.elberex.stubs

import com.elberex.stubs.StubServer.Companion.json
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class PushStub : StubServer.Routes {

    val data = StubServer.load("push")

    override fun dispatch(method: String, path: List<String>, request: RecordedRequest): MockResponse? {
        if (method != "POST" || path != listOf("push_token")) return null
        val token = JsonParser.parseString(request.body.clone().readUtf8()).asJsonObject["token"]?.asString
        if (token.isNullOrBlank()) return json(mapOf("code" to 1400, "message" to "No token"), 400)
        data["tokens"].asJsonArray.add(token)
        return json(mapOf("tokens" to data["tokens"].asJsonArray.size()))
    }
}
