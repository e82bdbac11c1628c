/*
 * Stand-in for the app's server: the signed-in user, the upload of their avatar and the uploaded
 * avatars' files (see StubServer).
 */
package com.elberex.stubs

import com.elberex.stubs.StubServer.Companion.json
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class UserStub : StubServer.Routes {

    val user = StubServer.load("user")["user"].asJsonObject
    private val files = HashMap<String, ByteArray>()

    override fun dispatch(method: String, path: List<String>, request: RecordedRequest): MockResponse? = when {
        method == "GET" && path == listOf("user") ->
            json(user.deepCopy().apply { getAsJsonObject("avatar").addProperty("url", avatarUrl(request)) })
        method == "POST" && path == listOf("user", "avatar") -> upload(request)
        method == "GET" && path.size == 3 && path.take(2) == listOf("files", "avatars") ->
            files[path[2]]?.let { MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(it)) }
        else -> null
    }

    /** The user's avatar's address on this server; empty without one. */
    private fun avatarUrl(request: RecordedRequest) = user["avatar"].asJsonObject["url"].asString
        .let { if (it.isEmpty()) it else request.requestUrl!!.resolve("/$it").toString() }

    /** Keeps the "file" part when it is an image, and makes it the user's avatar. */
    private fun upload(request: RecordedRequest): MockResponse {
        val boundary = request.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary")
            ?: return json(mapOf("error" to "multipart body required"), 400)
        val reader = MultipartReader(request.body.clone(), boundary)
        while (true) {
            val part = reader.nextPart() ?: break
            val type = part.headers["Content-Type"].orEmpty()
            if ("name=\"file\"" !in part.headers["Content-Disposition"].orEmpty() || !type.startsWith("image/")) continue
            val bytes = part.body.readByteArray().takeIf { it.isNotEmpty() } ?: break
            val name = "${user["id"].asInt}_${files.size + 1}"
            files[name] = bytes
            user["avatar"].asJsonObject.addProperty("url", "files/avatars/$name")
            return json(mapOf("url" to avatarUrl(request)))
        }
        return json(mapOf("error" to "an image file is required"), 400)
    }
}
