/*
 * Records that the user turned on biometric sign-in.
 */
package com.elberex.authorization.screens.biometric

import com.elberex.core.app.BaseApp
import com.elberex.core.services.auth.AuthStorage
import com.elberex.screens.types.base.interactor.Interactor

class BiometricInteractor : Interactor() {

    private val authStorage = BaseApp.getApplication().assembly.getInstance(AuthStorage::class.java)

    fun enableBiometric() {
        // AuthRouter.startBiometricOrSplash checks this flag, so the biometric offer is not shown
        // again once it is set.
        authStorage.isBiometricEnabled = true
    }
}
