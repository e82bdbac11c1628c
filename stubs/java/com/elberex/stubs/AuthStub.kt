/*
 * Stand-in for the app's server: the sign-in endpoints (see StubServer).
 */
package com.elberex.stubs

import com.elberex.stubs.StubServer.Companion.json
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class AuthStub(private val server: StubServer) : StubServer.Routes {

    val data = StubServer.load("auth")

    override fun dispatch(method: String, path: List<String>, request: RecordedRequest): MockResponse? =
        when {
            method == "GET" && path == listOf("license") -> json(mapOf("text" to data["license"].asString))
            else -> null
        }
}
