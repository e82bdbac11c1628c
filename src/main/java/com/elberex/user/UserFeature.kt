/*
 * Implements the user feature API and registers its parts in the app's dependency container. The
 * use case is always looked up from the application assembly. The registered use case builds a
 * Retrofit service from the assembly's Retrofit instance and loads the user with a GET request.
 */
package com.elberex.user

import com.elberex.core.app.BaseApp
import com.elberex.feather.Provides
import com.elberex.screens.assembly.DependencyContainer
import com.elberex.user_api.UserFeatureApi
import com.elberex.user_api.data.model.UserTable
import com.elberex.user_api.usecase.GetUserUseCase
import retrofit2.Retrofit
import retrofit2.http.GET

class UserFeature : UserFeatureApi {

    /**
     * Looks up the assembly on every read rather than holding an instance.
     */
    override val userUseCase: GetUserUseCase
        get() = BaseApp.getApplication().assembly.getInstance(GetUserUseCase::class.java)

    interface UserApiService {
        @GET("user")
        suspend fun getUser(): UserTable
    }

    companion object {
        fun createDependencies() = object : DependencyContainer {

            @Provides
            fun getUserFeatureApi(): UserFeatureApi = UserFeature()

            @Provides
            fun getUserUseCase(): GetUserUseCase = object : GetUserUseCase {
                // Built once per use case object, so a Retrofit instance must be resolvable from
                // the assembly when the use case is created.
                private val api = BaseApp.getApplication().assembly.getInstance(Retrofit::class.java).create(UserApiService::class.java)

                override suspend fun execute() = api.getUser()
            }
        }
    }
}
