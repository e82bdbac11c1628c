package com.elberex.tasks

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.android.app.activity.BaseModuleActivity
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.tasks.screens.complete.TaskCompleteArguments
import com.elberex.tasks.screens.complete.TaskCompletePresenter
import com.elberex.tasks.screens.complete.TaskCompleteView

/**
 * The screens of tasks.
 */
class TasksRouter(activity: BaseModuleActivity) : BaseRouter(activity) {

    fun startTaskCompleteScreen(arguments: TaskCompleteArguments) =
        activity.startScreen(TaskCompleteView::class.java, TaskCompletePresenter(), this, Interactor(), arguments)

    fun startTaskDetailsScreen(id: Int) = openLink("tasks", id)

    /**
     * Goes back, or home when this is the only screen.
     */
    fun goBackOrHome() {
        if (activity.screensCount > 1) back() else openLink("home")
    }
}
