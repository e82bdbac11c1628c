/*
 * Stand-in for the app's server: the companies' configurations and modules (see StubServer).
 */
package com.elberex.stubs

import com.elberex.stubs.StubServer.Companion.json
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class ConfigurationStub : StubServer.Routes {

    val data = StubServer.load("configuration")

    override fun dispatch(method: String, path: List<String>, request: RecordedRequest): MockResponse? {
        if (method != "GET" || path.size != 3 || path[0] != "companies") return null
        val company = data["companies"].asJsonObject[path[1]]?.asJsonObject
            ?: return json(mapOf("code" to 1404, "message" to "No such company"), 404)
        if (data["userCompanies"].asJsonArray.none { it.asString == path[1] })
            return json(mapOf("code" to 1403, "message" to "Not a company of this user"), 403)
        return when (path[2]) {
            "configuration" -> json(company)
            "modules" -> json(company["modules"])
            else -> null
        }
    }
}
