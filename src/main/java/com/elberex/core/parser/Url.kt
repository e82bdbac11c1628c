/*
 * Parses a link once, lets callers change the host and the path segments, and rebuilds the link
 * from them each time stringUrl is read.
 */
package com.elberex.core.parser

import java.net.URI

/**
 * A link taken apart: its host and path segments can be changed, [stringUrl] puts it together.
 */
class Url(url: String) {

    private val uri = URI(url)

    var host: String? = uri.host

    /**
     * Empty segments drop out, so "/a//b/" becomes [a, b] and is rebuilt as "/a/b".
     */
    val pathSegments: MutableList<String> = uri.path.split("/").filter { it.isNotEmpty() }.toMutableList()

    val stringUrl: String
        get() = URI(uri.scheme, uri.userInfo, host, uri.port, "/" + pathSegments.joinToString("/"), uri.query, uri.fragment).toString()
}
