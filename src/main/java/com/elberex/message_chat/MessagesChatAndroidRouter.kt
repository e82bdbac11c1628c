/*
 * Builds Navigation links through BaseRouter.link; toCommentsScreen(12) points at
 * base/messages/12/comments, where base is the app link base.
 */
package com.elberex.message_chat

import com.elberex.common_utils.navigation.Navigation
import com.elberex.core.screens.BaseRouter

/**
 * The messages' screens that another part of the app shows, by their app links.
 */
object MessagesChatAndroidRouter {

    fun toSupportScreen() = Navigation.Link(BaseRouter.link("support"))

    fun toCommentsScreen(messageId: Int) = Navigation.Link(BaseRouter.link("messages", messageId, "comments"))
}
