/*
 * Fills the login help list and routes a tap on a row by its type string.
 */
package com.elberex.authorization.screens.login_help

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.data.models.SupportItemModel
import com.elberex.screens.types.base.presenter.Presenter

class LoginHelpPresenter : Presenter<AuthRouter, LoginHelpView, LoginHelpInteractor, Unit>(), OnItemClickListener {

    override fun viewCreated() {
        view.setItems(interactor.getSupportItems())
    }

    override fun onItemClick(item: SupportItemModel) {
        // "hours" and any other type fall through with no action, so those rows are only
        // informational.
        when (item.type) {
            "email" -> router.sendSupportEmail()
            "chat" -> router.startSupportChatScreen()
            "password" -> router.startRestorePasswordScreen()
        }
    }
}
