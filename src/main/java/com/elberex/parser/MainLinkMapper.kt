/*
 * Drops a -link suffix from each path segment and a leading app segment, so the path
 * app/tasks-link/5 gives BaseRouter.link of tasks and 5.
 */
package com.elberex.parser

import com.elberex.core.parser.Url
import com.elberex.core.screens.BaseRouter

/**
 * Maps a company's web link (see WebUrlFormatterImpl) to the app link of the same path.
 */
class MainLinkMapper {
    fun map(link: String): String {
        val segments = Url(link).pathSegments.map { it.removeSuffix("-link") }
        return BaseRouter.link(*(if (segments.firstOrNull() == "app") segments.drop(1) else segments).toTypedArray())
    }
}
