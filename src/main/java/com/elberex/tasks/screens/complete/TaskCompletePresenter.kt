/*
 * Drives the task-completion screen from the task in the screen arguments. When the view is
 * created, it fills the title and subtitle according to two task flags. When the screen is shown,
 * it sets the task name as the screen title. The button handlers either leave the screen or, after
 * logging an analytic event, reopen the task details.
 */
package com.elberex.tasks.screens.complete

import com.elberex.core.app.BaseApp
import com.elberex.core.toBoolean
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.providers.TasksStringProvider
import com.elberex.tasks.services.TasksAnalyticService

class TaskCompletePresenter : Presenter<TasksRouter, TaskCompleteView, Interactor, TaskCompleteArguments>() {

    private val stringProvider = BaseApp.application.assembly.getInstance(TasksStringProvider::class.java)

    /**
     * Both flags are computed on first read, which happens in viewCreated, and are then reused.
     */
    private val isCheckRequired by lazy { arguments.task.isCheckRequired.toBoolean() }
    private val isLimitReached by lazy { arguments.task.isAnswersLimitReached.toBoolean() }
    private val tasksAnalyticService = BaseApp.application.assembly.getInstance(TasksAnalyticService::class.java)

    override fun viewCreated() {
        super.viewCreated()

        // The limit check comes first, so a reached limit always takes the else branch whatever
        // isCheckRequired is. For example, limit reached plus check required gives the warning
        // layout. A missing server text becomes an empty subtitle.
        when {
            !isLimitReached && !isCheckRequired -> {
                view.setSubTitleText(arguments.task.successfulCompletionText ?: "")
            }
            !isLimitReached && isCheckRequired -> {
                view.setSubTitleText(arguments.task.submitForReviewText ?: "")
            }
            else -> {
                view.showWarnImage()
                view.setTitleText(stringProvider.successTitle)
                view.setSubTitleText(stringProvider.getRelativeDate(arguments.task.answersLimitType ?: ""))
                // Only this branch hides the retry button, so retry stays available while answers
                // are still allowed.
                view.hideRetryBtn()
            }
        }
    }

    override fun showed() {
        super.showed()
        view.setTitle(arguments.task.name)
    }

    fun onAllTasksBtnClick() {
        router.goBackOrHome()
    }

    fun onRetryBtnClick() {
        tasksAnalyticService.sendRunTaskAgainEvent()
        // The details screen is opened with arguments.id rather than arguments.task.id.
        router.startTaskDetailsScreen(arguments.id)

    }
}
