/*
 * Builds the fixed list of support options for the login help screen. Each option has a title, an
 * icon, a badge count and a type string that LoginHelpPresenter.onItemClick matches.
 */
package com.elberex.authorization.screens.login_help

import com.elberex.authorization.R
import com.elberex.authorization.data.models.SupportItemModel
import com.elberex.core.app.BaseApp
import com.elberex.core.providers.admin_channel.MessagesProvider
import com.elberex.screens.types.base.interactor.Interactor

class LoginHelpInteractor : Interactor() {

    private val messagesProvider = BaseApp.getApplication().assembly.getInstance(MessagesProvider::class.java)

    /**
     * The chat counts the support messages not read yet.
     */
    fun getSupportItems() = listOf(
        SupportItemModel(R.string.auth_login_help_email_text, R.drawable.ic_support_email, 0, "email"),
        SupportItemModel(R.string.auth_login_help_chat_text, R.drawable.ic_support_chat, messagesProvider.unreadCount, "chat"),
        SupportItemModel(R.string.auth_login_help_password_text, R.drawable.ic_support_password, 0, "password"),
        SupportItemModel(R.string.auth_login_help_hours_text, R.drawable.ic_support_hours, 0, "hours"),
    )
}
