/*
 * Counts the admin-channel messages that came by push: each addObject appends one, and unreadCount
 * is the list's size, so a message added twice counts twice.
 */
package com.elberex.core.providers.admin_channel

import com.elberex.core.data.message.MessageBean

/**
 * Keeps the admin channel's messages that came by push, unread until the chat shows them.
 */
class MessagesProvider {

    private val messages = mutableListOf<MessageBean>()

    val unreadCount get() = messages.size

    fun addObject(message: MessageBean) {
        messages += message
    }
}
