/*
 * Holds one message's content and its comment and like counters as the server sent them.
 */
package com.elberex.message_chat.data.model

import com.elberex.commonresources.data.api.Image

/**
 * A message of the company's channel: markdown text with an optional image, or an HTML article.
 */
class MessageModel(
    val id: Int,
    val text: String?,
    val articleText: String?,
    val image: Image?,
    val allowCommenting: Boolean,
    val isCommented: Boolean,
    val countComments: Int,
    val countNewComments: Int,
    val isLiked: Boolean,
    val countLikes: Int,
) {
    /**
     * An empty articleText counts as no article, the same as null.
     */
    val hasArticle: Boolean get() = !articleText.isNullOrEmpty()
}
