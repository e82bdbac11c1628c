/*
 * Registers the team feature's providers in a DependencyContainer; the use case providers declare
 * the API service and string provider as parameters, and the container fills them in.
 */
package com.elberex.myteam

import com.elberex.core.app.BaseApp
import com.elberex.feather.Provides
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.myteam.services.MyTeamStringProvider
import com.elberex.myteam.usecase.GetMaterialStatusListUseCase
import com.elberex.myteam.usecase.GetModuleListUseCase
import com.elberex.screens.assembly.DependencyContainer
import retrofit2.Retrofit

object MyTeamFeature {

    fun createDependencies() = object : DependencyContainer {

        // Each call creates a new proxy from the app-wide Retrofit instance held by the assembly.
        @Provides
        fun getApiService(): MyTeamApiService =
            BaseApp.getApplication().assembly.getInstance(Retrofit::class.java).create(MyTeamApiService::class.java)

        @Provides
        fun getModuleListUseCase(api: MyTeamApiService, strings: MyTeamStringProvider) = GetModuleListUseCase(api, strings)

        @Provides
        fun getMaterialStatusListUseCase(api: MyTeamApiService) = GetMaterialStatusListUseCase(api)
    }
}
