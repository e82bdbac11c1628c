/*
 * Stand-in for the app's server: the verification endpoints (see StubServer): the info fields,
 * page by page, their validation, and the groups a drop-down field is picked from.
 */
package com.elberex.stubs

import com.elberex.stubs.StubServer.Companion.json
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class VerificationStub : StubServer.Routes {

    val data = StubServer.load("verification")
    private val pageSize = data["pageSize"].asInt
    private val fields = data["fields"].asJsonArray.map { it.asJsonObject }

    override fun dispatch(method: String, path: List<String>, request: RecordedRequest): MockResponse? = when {
        path == listOf("verification", "info") && method == "GET" ->
            json(mapOf("success" to page(fields, "fields", request)))
        path == listOf("verification", "info") && method == "POST" -> validate(
            JsonParser.parseString(request.body.clone().readUtf8()).asJsonObject["fields"].asJsonObject
        )
        path == listOf("groups") && method == "GET" -> {
            val parent = request.requestUrl!!.queryParameter("parent_id")?.toInt()
            val query = request.requestUrl!!.queryParameter("query").orEmpty()
            val groups = data["groups"].asJsonArray.map { it.asJsonObject }.filter {
                (parent == null || it["parentId"].asInt == parent) && it["name"].asString.contains(query, true)
            }
            json(mapOf("success" to page(groups, "groups", request)))
        }
        else -> null
    }

    private fun page(list: List<JsonObject>, name: String, request: RecordedRequest): Map<String, Any> {
        val page = request.requestUrl!!.queryParameter("page")!!.toInt()
        val pagesCount = maxOf(1, (list.size + pageSize - 1) / pageSize)
        return mapOf(
            name to list.drop((page - 1) * pageSize).take(pageSize),
            "meta" to mapOf("pagination" to mapOf("currentPage" to page, "pagesCount" to pagesCount))
        )
    }

    /**
     * Every field must have a value matching its pattern; a group field the id of one of its groups.
     */
    private fun validate(values: JsonObject): MockResponse {
        val patterns = data["patterns"].asJsonObject
        val keys = listOf("first_name", "last_name") + fields.map { (it["category"] ?: it["parentId"]).asString }
        val log = keys.mapNotNull { key ->
            val value = values[key]?.asString.orEmpty()
            val valid = key.toIntOrNull()?.let { parent ->
                data["groups"].asJsonArray.any { it.asJsonObject["parentId"].asInt == parent && it.asJsonObject["id"].asString == value }
            } ?: (value.isNotBlank() && patterns[key]?.let { value.matches(Regex(it.asString)) } != false)
            if (valid) null else key to "Invalid value"
        }.toMap()
        return json(if (log.isEmpty()) mapOf("success" to values) else mapOf("error" to mapOf("code" to 422, "log" to log)))
    }
}
