/*
 * Loads the license text from the server and stores that the user accepted it.
 */
package com.elberex.authorization.screens.license

import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.app.BaseApp
import com.elberex.core.services.auth.AuthStorage
import com.elberex.screens.types.base.interactor.Interactor

class LicenseInteractor : Interactor() {

    private val service = BaseApp.getApplication().assembly.getInstance(AuthRetrofitInteractorService::class.java)
    private val authStorage = BaseApp.getApplication().assembly.getInstance(AuthStorage::class.java)

    suspend fun getLicense(): String = service.getLicense().text

    fun acceptLicense() {
        // The flag persists in AuthStorage, so AuthRouter.start() opens the login instead of the
        // license from then on.
        authStorage.isLicenseAccepted = true
    }
}
