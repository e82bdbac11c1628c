package com.elberex.message_chat.service

import com.elberex.core.data.message.MessageBean

/**
 * A message came to the chat of module [moduleId].
 */
class NewMessageEvent(val moduleId: Int, val message: MessageBean)
