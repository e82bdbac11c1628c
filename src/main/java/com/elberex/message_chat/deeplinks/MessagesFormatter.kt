/*
 * Builds a module's messages link; a parentModuleId of 3 gives base/messages/3, where base is the
 * app link base.
 */
package com.elberex.message_chat.deeplinks

import com.elberex.core.screens.BaseRouter

class MessagesFormatterArguments(val parentModuleId: Int)

/**
 * The app link of the messages of a module.
 */
class MessagesFormatter {
    fun format(arguments: MessagesFormatterArguments) = BaseRouter.link("messages", arguments.parentModuleId)
}
