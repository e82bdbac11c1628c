package com.elberex.authorization

import com.elberex.authorization.screens.license.LicenseAndroidView
import com.elberex.authorization.screens.license.LicenseInteractor
import com.elberex.authorization.screens.license.LicensePresenter
import com.elberex.core.app.BaseApp
import com.elberex.core.screens.BaseRouter
import com.elberex.core.services.auth.AuthStorage
import com.elberex.screens.android.app.activity.BaseModuleActivity

/**
 * The steps of signing in.
 */
class AuthRouter(activity: BaseModuleActivity) : BaseRouter(activity) {

    private val authStorage = BaseApp.getApplication().assembly.getInstance(AuthStorage::class.java)

    /**
     * The first step: the license while it is not accepted, else the login.
     */
    fun start() {
        if (authStorage.isLicenseAccepted) startLoginScreen() else startLicenseScreen()
    }

    fun startLicenseScreen() =
        activity.startScreen(LicenseAndroidView::class.java, LicensePresenter(), this, LicenseInteractor(), Unit)

    fun startLoginScreen() = openLink("login")
}
