/*
 * Fills component data for reviewers and their comments. Each title builder adds a TitleComponent
 * whose text is only computed when the builder is invoked. ReviewerCommentBuilder picks one of
 * these builders by the comment's reviewer, then adds the comment's id, formatted date and text.
 */
package com.elberex.tasks.screens.history_task_detalization

import com.elberex.core.data.CommentComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.toBoolean
import com.elberex.tasks.data.api.response.AnswerDetailResponse
import com.elberex.tasks.data.api.response.ReviewerCommentDto

/**
 * Names a reviewer.
 */
internal open class ReviewerTitleBuilder(private val title: () -> String?) : (ComponentData) -> Unit {
    override fun invoke(componentData: ComponentData) {
        // A null title becomes empty, so the component is always added.
        componentData += TitleComponent(title() ?: "")
    }
}

internal class DeletedReviewerCommentBuilder(interactor: HistoryTaskDetailsInteractor) :
    ReviewerTitleBuilder({ interactor.stringProvider.deletedReviewerName })

internal class AdminReviewerCommentBuilder(interactor: HistoryTaskDetailsInteractor) :
    ReviewerTitleBuilder({ interactor.stringProvider.administratorName })

internal class IntegrationReviewerCommentBuilder(interactor: HistoryTaskDetailsInteractor) :
    ReviewerTitleBuilder({ interactor.stringProvider.integrationName })

/**
 * Names the answer's own reviewer rather than a comment's.
 */
internal class ReviewerNameCommentBuilder(response: AnswerDetailResponse) :
    ReviewerTitleBuilder({ response.answer.reviewer?.name })

/**
 * A reviewer's comment on a field: its author (deleted, by name, else integration or administrator),
 * date and text.
 */
internal class ReviewerCommentBuilder(
    private val comment: ReviewerCommentDto,
    private val interactor: HistoryTaskDetailsInteractor
) : (ComponentData) -> Unit {

    override fun invoke(componentData: ComponentData) {
        with(comment.reviewer) {
            // The first match wins. A deleted reviewer's name is never shown, and a reviewer with
            // no name whose type is manager, or who has no type, counts as administrator.
            when {
                isDeleted.toBoolean() -> DeletedReviewerCommentBuilder(interactor)
                !name.isNullOrEmpty() -> ReviewerTitleBuilder { name }
                type == "integration" -> IntegrationReviewerCommentBuilder(interactor)
                else -> AdminReviewerCommentBuilder(interactor)
            }
        }(componentData)
        // TaskCommentsAdapter reads these same title, description and comment components back when
        // it binds a comment.
        componentData += IdComponent(comment.id)
        componentData += DescriptionComponent(interactor.stringProvider.getDateWithTimeFirst(comment.date))
        componentData += CommentComponent(comment.text)
    }
}

/**
 * Oldest comment first.
 */
internal class ReviewerCommentComparator : Comparator<ReviewerCommentDto> by compareBy<ReviewerCommentDto>({ it.date })
