/*
 * Supplies the tasks API service. The provider is not Singleton, so each request for
 * TasksApiService builds a new one from the assembly's Retrofit.
 */
package com.elberex.tasks

import com.elberex.core.app.BaseApp
import com.elberex.feather.Provides
import com.elberex.screens.assembly.DependencyContainer
import com.elberex.tasks.services.TasksApiService
import retrofit2.Retrofit

object TasksFeature {

    fun createDependencies() = object : DependencyContainer {

        @Provides
        fun getTasksApiService(): TasksApiService =
            BaseApp.getApplication().assembly.getInstance(Retrofit::class.java).create(TasksApiService::class.java)
    }
}
