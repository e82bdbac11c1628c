/*
 * Models the items of a sealed hierarchy, where each subclass carries its own fields and passes a
 * string type tag up to the base class. User and Status hold profile and task-status data. The
 * nested sealed ItemModelWithComment groups the items a reviewer can comment on, and they share a
 * commenting flag and a draft comment string. Consumers can branch with an exhaustive when over
 * the sealed subclasses, or compare the type string with the companion constants.
 */
package com.elberex.myteam.data.models

import com.elberex.commonresources.data.api.ApiFile
import com.elberex.commonresources.data.api.Image

/**
 * The type tag is a free string supplied by each caller, and nothing here checks it against the
 * subclass that is built.
 */
sealed class ItemModel(val type: String) {

    class User(
        val id: Int,
        type: String,
        val name: String,
        val avatar: Image
    ) : ItemModel(type)

    class Status(
        val taskTitle: String,
        type: String,
        val status: String,
        val date: Long,
        val comment: String,
        val aboutTask: AboutTask,
        val isNew: Boolean,
        val isCheckRequiredByManager: Boolean,
        val reviewer: Reviewer?
    ) : ItemModel(type) {

        class AboutTask(
            val description: String,
            val image: Image
        )

        /**
         * Status.reviewer may be null. Type and isDeleted are stored independently, so a
         * DELETED_ADMIN type and the isDeleted flag are not kept in step by this class.
         */
        class Reviewer(
            val name: String,
            val avatar: Image,
            val type: Type,
            val isDeleted: Boolean
        ) {
            enum class Type {
                MANAGER,
                ADMIN,
                INTEGRATION,
                DELETED_ADMIN,
                NONE
            }
        }
    }

    /**
     * reviewerCommentInput is the only var in the hierarchy and defaults to an empty string. It
     * can hold text being typed while every other field stays fixed after construction.
     */
    sealed class ItemModelWithComment(
        type: String,
        val isAllowCommenting: Boolean,
        var reviewerCommentInput: String = ""
    ) : ItemModel(type) {

        class Input(
            val id: Int,
            type: String,
            val name: String,
            val inputType: String,
            val comment: String,
            val reviewerComments: List<ReviewerCommentModel>,
            val value: String,
            isAllowCommenting: Boolean,
            reviewerCommentInput: String = ""
        ) : ItemModelWithComment(type, isAllowCommenting, reviewerCommentInput) {

            /**
             * These are candidate values for inputType, which is separate from the item-level type
             * tag.
             */
            companion object {
                const val TYPE_TEXT = "text"
                const val TYPE_NUMBER = "number"
                const val TYPE_DATE = "date"
                const val TYPE_PHONE = "phone"
                const val TYPE_EMAIL = "email"
            }
        }

        class File(
            val id: Int,
            type: String,
            val name: String,
            val comment: String,
            val reviewerComments: List<ReviewerCommentModel>,
            val file: ApiFile,
            isAllowCommenting: Boolean,
            reviewerCommentInput: String = ""
        ) : ItemModelWithComment(type, isAllowCommenting, reviewerCommentInput)

        class MultipleChoice(
            val id: Int,
            type: String,
            val name: String,
            val comment: String,
            val reviewerComments: List<ReviewerCommentModel>,
            val answerVariants: List<AnswerModel>,
            val isMultipleChoiceAllowed: Boolean,
            isAllowCommenting: Boolean,
            reviewerCommentInput: String = ""
        ) : ItemModelWithComment(type, isAllowCommenting, reviewerCommentInput) {

            /**
             * Selection is stored per answer, and nothing here limits how many answers are
             * selected when isMultipleChoiceAllowed is false.
             */
            class AnswerModel(
                val id: Int,
                val answer: String,
                val isSelected: Boolean
            )
        }

        /**
         * userType reuses Status.Reviewer.Type, so comment authors and status reviewers draw on
         * one set of roles.
         */
        class ReviewerCommentModel(
            val id: Int,
            val avatar: Image,
            val userName: String,
            val userType: Status.Reviewer.Type,
            val text: String,
            val sendTime: Long
        )
    }

    /**
     * These are the tag values for ItemModel.type, shared by all subclasses.
     */
    companion object {
        const val TYPE_USER = "user"
        const val TYPE_STATUS = "status"
        const val TYPE_INPUT = "input"
        const val TYPE_MULTIPLE_CHOICE = "multiple_choice"
        const val TYPE_IMAGE = "image"
        const val TYPE_FILE = "file"
    }
}
