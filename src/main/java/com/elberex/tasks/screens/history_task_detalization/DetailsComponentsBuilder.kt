/*
 * Acts as a function object that fills a ComponentData with the blocks of one answer's detail
 * view. It adds them in a fixed order: limit marker, id, title, status indicator, an optional
 * reviewer caption, review date, answer comment, then one nested ComponentData per field built by
 * FieldComponentsBuilder. The shared interactor is passed down so that nested builders can format
 * text.
 */
package com.elberex.tasks.screens.history_task_detalization

import com.elberex.core.data.CommentComponent
import com.elberex.core.data.CommentsListComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IndicatorComponent
import com.elberex.core.data.IsAnswersLimitReachedComponent
import com.elberex.core.data.ListComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.toBoolean
import com.elberex.tasks.data.api.response.AnswerDetailResponse

internal class DetailsComponentsBuilder(
    private val response: AnswerDetailResponse,
    private val interactor: HistoryTaskDetailsInteractor
) : (ComponentData) -> Unit {

    override fun invoke(componentData: ComponentData) {
        with(componentData) {
            // Only the exact value 1 adds the limit marker; any other value, such as 2, adds
            // nothing.
            if (response.answer.task.isAnswersLimitReached == 1) {
                +IsAnswersLimitReachedComponent
            }

            +IdComponent(response.answer.task.id)
            +TitleComponent(response.answer.task.name ?: "")
            +IndicatorComponent(response.answer.status)

            // With no reviewer object, no CommentsListComponent is added at all.
            if (response.answer.reviewer != null) {
                with(response.answer.reviewer) {
                    // A named reviewer is shown by name; otherwise the reviewer type decides the caption
                    when {
                        // The deleted check runs before the name check, so a deleted reviewer who
                        // still has a name gets the deleted caption, not the name.
                        isDeleted.toBoolean() -> +CommentsListComponent(listOf(
                            ComponentData(DeletedReviewerCommentBuilder(interactor))))
                        name.isNullOrEmpty() -> {
                            // An empty name with any type other than these two adds no reviewer
                            // component.
                            when(type) {
                                "admin" -> +CommentsListComponent(listOf(
                                    ComponentData(AdminReviewerCommentBuilder(interactor))
                                ))
                                "integration" -> +CommentsListComponent(listOf(
                                    ComponentData(IntegrationReviewerCommentBuilder(interactor))
                                ))
                            }
                        }
                        else -> {
                            +CommentsListComponent(listOf(
                                ComponentData(ReviewerNameCommentBuilder(response)))
                            )
                        }
                    }
                }
            }
            // A reviewDate of 0 or below means not reviewed, so no date line is shown.
            if (response.answer.reviewDate > 0) {
                +DescriptionComponent(interactor.stringProvider.getDateWithTimeFirst(response.answer.reviewDate))
            }
            // Null and empty comments are both skipped.
            if (response.answer.comment.isNullOrEmpty().not()) {
                +CommentComponent(response.answer.comment)
            }

            +ListComponent(response.answer.fields.map {
                // Each field gets its own ComponentData, so its components stay grouped under one
                // list entry instead of mixing with the answer-level ones.
                ComponentData(FieldComponentsBuilder(
                    field = it,
                    interactor = interactor
                ))
            })
        }
    }
}
