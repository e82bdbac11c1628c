/*
 * Loads one past answer when its view is created. It then gives the view the title, the review
 * header and the field rows read from the answer's components. Its coroutines run in a main-thread
 * scope that destroy cancels.
 */
package com.elberex.tasks.screens.history_task_detalization

import com.elberex.core.data.CommentComponent
import com.elberex.core.data.CommentsListComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IndicatorComponent
import com.elberex.core.data.ListComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.screens.types.base.presenter.Presenter
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.screens.history_task_detalization.adapter.TaskCommentsAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * One past answer of a task, by the answer's id.
 */
class HistoryTaskDetailsPresenter : Presenter<TasksRouter, HistoryTaskDetailsView, HistoryTaskDetailsInteractor, Int>(),
    OnComponentClickListener, CoroutineScope by MainScope() {

    override fun viewCreated() {
        super.viewCreated()
        launch {
            try {
                // arguments is the answer id passed by TasksRouter.
                val answer = interactor.getAnswer(arguments)
                // Title and list are required: if either is missing the cast throws, and the catch
                // below shows a toast instead.
                view.setTitle((answer.data[TitleComponent::class.java] as TitleComponent).title)
                // The first entry of the comments list is taken as the reviewer, and its title is
                // the name shown.
                val reviewer = (answer.data[CommentsListComponent::class.java] as? CommentsListComponent)?.items?.firstOrNull()
                view.setHeader(
                    (answer.data[IndicatorComponent::class.java] as? IndicatorComponent)?.status,
                    (reviewer?.data?.get(TitleComponent::class.java) as? TitleComponent)?.title,
                    (answer.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description,
                    (answer.data[CommentComponent::class.java] as? CommentComponent)?.comment
                )
                view.setItems((answer.data[ListComponent::class.java] as ListComponent).items)
            } catch (e: Exception) {
                // Any failure in loading or reading the answer ends here, as a long toast with the
                // exception's message.
                view.showToast(e.message)
            }
        }
    }

    override fun onComponentClick(item: ComponentData, argument: String?) {
        // A row's DescriptionComponent is read as the address; with none, the image and file
        // actions do nothing.
        val url = (item.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description
        when (argument) {
            "action_image" -> url?.let(router::startImageScreen)
            "action_file" -> url?.let(router::openFile)
            TaskCommentsAdapter.ACTION_ROLL_UP -> view.scrollTo(item)
        }
    }

    override fun destroy() {
        super.destroy()
        // Cancelling stops a load still running, so it never reaches the view after destroy.
        cancel()
    }
}
