/*
 * Stand-in for the app's server, for the tests and the start (StartApp): a small HTTP server on
 * this machine that serves only the endpoints the app calls, computing each answer from the
 * request and the state it loads from the JSON files in stubs/data/stub.
 */
package com.elberex.stubs

import org.robolectric.RuntimeEnvironment
import com.elberex.core.di.CoreFeature
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.CopyOnWriteArrayList

class StubServer : Dispatcher() {

    /**
     * One feature's endpoints: answers a request to them, or null for another feature's.
     */
    interface Routes {
        fun dispatch(method: String, path: List<String>, request: RecordedRequest): MockResponse?
    }

    private val server = MockWebServer()
    val routes = listOf<Routes>(AuthStub(this), ConfigurationStub(), MessagesStub(), PushStub(), VerificationStub(), MyTeamStub(this), TasksStub(), UserStub())

    /**
     * Every request that reached the server, in order.
     */
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    /**
     * Starts the server and points the app's server setting at it; a test starts from here, so it
     * also forgets the snackbar an earlier test left (see StartApp.forgetSnackbars).
     */
    fun start(): StubServer {
        StartApp.forgetSnackbars()
        server.dispatcher = this
        server.start()
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0)
            .edit().putString(CoreFeature.SERVER_URL, server.url("/").toString()).commit()
        return this
    }

    fun stop() = server.shutdown()

    override fun dispatch(request: RecordedRequest): MockResponse {
        requests += request
        val path = request.requestUrl!!.pathSegments.filter { it.isNotEmpty() }
        return synchronized(this) {
            routes.firstNotNullOfOrNull { it.dispatch(request.method!!, path, request) }
        } ?: MockResponse().setResponseCode(404)
    }

    companion object {
        fun load(name: String): JsonObject =
            JsonParser.parseReader(StubServer::class.java.getResourceAsStream("/stub/$name.json")!!.reader()).asJsonObject

        fun json(body: Any, code: Int = 200): MockResponse = MockResponse().setResponseCode(code)
            .setHeader("Content-Type", "application/json")
            .setBody(if (body is JsonElement) body.toString() else Gson().toJson(body))
    }
}
