/*
 * Runs the license screen on a main-thread coroutine scope. It shows the default logo while the
 * screen is visible, fetches the license text on request, and on acceptance stores the flag before
 * moving to the login.
 */
package com.elberex.authorization.screens.license

import com.elberex.authorization.AuthRouter
import com.elberex.screens.types.base.presenter.Presenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class LicensePresenter : Presenter<AuthRouter, LicenseAndroidView, LicenseInteractor, Unit>(),
    CoroutineScope by MainScope() {

    override fun showed() {
        super.showed()
        view.setDefaultLogo()
    }

    override fun hided() {
        super.hided()
        view.hideLogo()
    }

    fun showLicense() {
        launch {
            try {
                // Any failure of the fetch, network or parsing, ends in a toast with the
                // exception's message instead of the text.
                view.showLicense(interactor.getLicense())
            } catch (e: Exception) {
                view.showToast(e.message)
            }
        }
    }

    fun acceptLicense() {
        interactor.acceptLicense()
        // The flag is stored before navigating, so the next start() already skips the license.
        router.startLoginScreen()
    }

    override fun destroy() {
        super.destroy()
        // Cancelling the scope stops a pending license fetch from updating the view after the
        // screen is destroyed.
        cancel()
    }
}
