/*
 * Fills a ComponentData for one answer field. It adds multiple-choice markers, sorted options,
 * sorted reviewer comments, a type string, the field name and value, a file size and the raw field
 * type. DetailsComponentsBuilder calls it once per field of an answer.
 */
package com.elberex.tasks.screens.history_task_detalization

import com.elberex.core.data.CommentComponent
import com.elberex.core.data.CommentsListComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IsFileComponent
import com.elberex.core.data.IsMultipleChoiceComponent
import com.elberex.core.data.ListComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeFieldComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.toBoolean
import com.elberex.tasks.data.api.response.AnswerDetailsFieldDto

internal class FieldComponentsBuilder(
    private val field: AnswerDetailsFieldDto,
    private val interactor: HistoryTaskDetailsInteractor
) : (ComponentData) -> Unit {

    override fun invoke(componentData: ComponentData) {
        with(componentData) {

            // The choice marker and field comment are only read for multiple_choice fields; a
            // comment on any other field type is dropped.
            if (field.type == "multiple_choice") {
                // A null flag is treated like false, so no marker is added.
                if (field.isMultipleChoiceAllowed?.toBoolean() == true) {
                    +IsMultipleChoiceComponent
                }
                if (field.comment.isNullOrEmpty().not()) {
                    +CommentComponent(field.comment)
                }
            }
            +ListComponent(field.options?.sortedWith(FieldOptionComparator(field))?.map {
                // The options are ordered by a comparator built from the field itself. Null
                // options yield an empty ListComponent rather than none.
                ComponentData(OptionComponentBuilder(
                    option = it,
                    field = field
                ))
            } ?: emptyList())
            // Null reviewerComments adds nothing, but an empty list still adds an empty
            // CommentsListComponent.
            field.reviewerComments?.let { comments ->
                val reviewerComments = comments.sortedWith(ReviewerCommentComparator()).map {
                    ComponentData(
                        ReviewerCommentBuilder(
                            it,
                            interactor
                        )
                    )
                }
                +CommentsListComponent(reviewerComments)
            }
            +TypeStringComponent(when(field.type) {
                "multiple_choice" -> "multiple_choice"
                else -> "field_value"
            })
            +TitleComponent(field.name)
            // The value line appears only when the value is non-null; an empty string is still
            // added.
            field.value?.let { +DescriptionComponent(it) }
            // A null fileSize is recorded as IsFileComponent(0L) instead.
            field.fileSize?.let { +IsFileComponent(it) } ?: +IsFileComponent(0L)

            +TypeFieldComponent(field.type)
        }
    }
}
