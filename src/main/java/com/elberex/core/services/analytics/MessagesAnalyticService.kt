/*
 * Each public method sends one fixed event name, and sending means writing that name to the
 * Android log at info level under the tag Analytics.
 */
package com.elberex.core.services.analytics

import android.util.Log

/**
 * Sends the messages' analytics events (logs them, standing in for the analytics service).
 */
class MessagesAnalyticService {

    fun sendHtmlOpenEvent() = send("message_html_open")

    fun sendMarkDownOpenEvent() = send("message_markdown_open")

    fun sendImageShowEvent() = send("message_image_show")

    fun sendMessageViewCommentsBtnEvent() = send("message_view_comments_btn")

    private fun send(event: String) {
        Log.i("Analytics", event)
    }
}
