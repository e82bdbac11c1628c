/*
 * Loads one past answer by id and wraps it as component data built by DetailsComponentsBuilder.
 * Both services are taken from the assembly when the interactor is constructed.
 */
package com.elberex.tasks.screens.history_task_detalization

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.tasks.providers.TasksStringProvider
import com.elberex.tasks.services.TasksApiService

class HistoryTaskDetailsInteractor : Interactor() {

    /**
     * Public so builders given this interactor can read display texts.
     */
    val stringProvider = BaseApp.getApplication().assembly.getInstance(TasksStringProvider::class.java)
    private val service = BaseApp.getApplication().assembly.getInstance(TasksApiService::class.java)

    suspend fun getAnswer(id: Int): ComponentData = ComponentData(DetailsComponentsBuilder(service.getAnswer(id), this))
}
