/*
 * Gson shape of one task attempt: who answered, the task, its review status and the answers.
 * GetTaskDetailsUseCase turns it into ItemModels and picks the item kind from each answer's type.
 * The flags is_new, is_check_required_by_manager and is_allow_commenting map to camel-case fields,
 * and isAllowCommenting is copied into every answer item.
 */
package com.elberex.myteam.services.dtos.task

import com.elberex.commonresources.data.api.ApiFile
import com.elberex.commonresources.data.api.Image
import com.google.gson.annotations.SerializedName

class TaskDetailsDto(
    val user: User,
    val task: Task,
    val status: String,
    val date: Long,
    val comment: String?,
    @SerializedName("is_new") val isNew: Boolean,
    @SerializedName("is_check_required_by_manager") val isCheckRequiredByManager: Boolean,
    @SerializedName("is_allow_commenting") val isAllowCommenting: Boolean,
    val reviewer: Reviewer?,
    val answers: List<Answer>
) {
    class User(val id: Int, val name: String, val avatar: Image?)

    class Task(val title: String, val description: String, val image: Image?)

    /**
     * The reviewer's name, type and avatar may be null, and the use case replaces them with
     * defaults; is_deleted maps to isDeleted.
     */
    class Reviewer(val name: String?, val type: String?, val avatar: Image?, @SerializedName("is_deleted") val isDeleted: Boolean)

    /**
     * Which fields matter depends on type: input answers use inputType and value, file and image
     * answers use file, and multiple choice answers use variants and isMultipleChoiceAllowed.
     */
    class Answer(
        val id: Int,
        val type: String,
        val name: String,
        @SerializedName("input_type") val inputType: String?,
        val value: String?,
        val comment: String?,
        val file: ApiFile?,
        @SerializedName("is_multiple_choice_allowed") val isMultipleChoiceAllowed: Boolean,
        val variants: List<Variant>?,
        @SerializedName("reviewer_comments") val reviewerComments: List<Comment>?
    )

    /**
     * isSelected is the saved choice, which ChooserAdapter shows as the checked state.
     */
    class Variant(val id: Int, val answer: String, @SerializedName("is_selected") val isSelected: Boolean)

    /**
     * send_time is passed unchanged into the reviewer comment model.
     */
    class Comment(
        val id: Int,
        @SerializedName("user_name") val userName: String?,
        @SerializedName("user_type") val userType: String?,
        val text: String,
        @SerializedName("send_time") val sendTime: Long,
        val avatar: Image?
    )
}
