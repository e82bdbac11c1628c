/*
 * Registers the sign-in feature's services. It supplies the Retrofit API built from the app's
 * shared Retrofit instance, and one shared repository for the groups picked during verification.
 */
package com.elberex.authorization

import com.elberex.authorization.screens.verification.info.group.InfoGroupDropDownRepository
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.app.BaseApp
import com.elberex.feather.Provides
import com.elberex.screens.assembly.DependencyContainer
import retrofit2.Retrofit
import javax.inject.Singleton

object AuthorizationFeature {

    fun createDependencies() = object : DependencyContainer {

        // The API implementation comes from Retrofit.create on the Retrofit instance that
        // CoreFeature's assembly provides.
        @Provides
        fun getAuthService(): AuthRetrofitInteractorService =
            BaseApp.getApplication().assembly.getInstance(Retrofit::class.java).create(AuthRetrofitInteractorService::class.java)

        // Marked @Singleton, so the info screen and the group picker are meant to see the same
        // picked groups.
        @Provides
        @Singleton
        fun getInfoGroupDropDownRepository() = InfoGroupDropDownRepository()
    }
}
