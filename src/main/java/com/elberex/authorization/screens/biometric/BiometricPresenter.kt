/*
 * Handles the biometric offer screen. Both buttons end on the splash screen, but only a successful
 * prompt stores the setting.
 */
package com.elberex.authorization.screens.biometric

import com.elberex.authorization.AuthRouter
import com.elberex.screens.types.base.presenter.Presenter

class BiometricPresenter : Presenter<AuthRouter, BiometricView, BiometricInteractor, Unit>() {

    /**
     * A failed prompt stores nothing and stays here, so the user may try again or skip.
     */
    fun onContinueClick() {
        view.requestBiometric { success ->
            if (success) {
                interactor.enableBiometric()
                router.startSplashScreen()
            }
        }
    }

    fun onCancelClick() {
        // Skipping stores nothing, so the offer comes back on the next pass through
        // startBiometricOrSplash.
        router.startSplashScreen()
    }
}
