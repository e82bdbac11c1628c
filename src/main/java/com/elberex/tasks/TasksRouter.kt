/*
 * Opens the tasks feature's screens on the router's activity. In-app screens pair a view class
 * with a fresh presenter, interactor and arguments. Other targets go through links or the
 * activity's navigation.
 */
package com.elberex.tasks

import com.elberex.commonresources.data.api.Image
import com.elberex.core.screens.BaseRouter
import com.elberex.screens.android.app.activity.BaseModuleActivity
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.tasks.screens.complete.TaskCompleteArguments
import com.elberex.tasks.screens.complete.TaskCompletePresenter
import com.elberex.tasks.screens.complete.TaskCompleteView
import com.elberex.tasks.screens.history_task_detalization.HistoryTaskDetailsInteractor
import com.elberex.tasks.screens.history_task_detalization.HistoryTaskDetailsPresenter
import com.elberex.tasks.screens.history_task_detalization.HistoryTaskDetailsView

/**
 * The screens of tasks.
 */
class TasksRouter(activity: BaseModuleActivity) : BaseRouter(activity) {

    /**
     * The completion screen gets a plain Interactor, with no data access of its own.
     */
    fun startTaskCompleteScreen(arguments: TaskCompleteArguments) =
        activity.startScreen(TaskCompleteView::class.java, TaskCompletePresenter(), this, Interactor(), arguments)

    fun startTaskDetailsScreen(id: Int) = openLink("tasks", id)

    /**
     * The answer id becomes the presenter's Int arguments, which it hands to
     * HistoryTaskDetailsInteractor.getAnswer.
     */
    fun startHistoryTaskDetailsScreen(answerId: Int) = activity.startScreen(
        HistoryTaskDetailsView::class.java, HistoryTaskDetailsPresenter(), this, HistoryTaskDetailsInteractor(), answerId
    )

    fun startImageScreen(url: String) = activity.navigate(toFullImageScreen(Image(url)))

    fun openFile(url: String) = activity.openLink(url)

    /**
     * Goes back, or home when this is the only screen.
     */
    fun goBackOrHome() {
        // For example, screensCount 3 goes back one screen, while screensCount 1 opens the home
        // link.
        if (activity.screensCount > 1) back() else openLink("home")
    }
}
