/*
 * Fetches one attempt's details and turns them into the rows of the task details list: the user
 * row, the status header and one item per answer. Values that may be missing become empty strings
 * or an empty Image, so the models never hold null there. The private type helper maps a reviewer
 * or comment author type onto Reviewer.Type.
 */
package com.elberex.myteam.usecase

import com.elberex.common_utils.usecase.UseCase
import com.elberex.commonresources.data.api.Image
import com.elberex.myteam.data.models.ItemModel
import com.elberex.myteam.data.models.ItemModel.ItemModelWithComment
import com.elberex.myteam.data.models.ItemModel.Status.Reviewer
import com.elberex.myteam.services.MyTeamApiService

class GetTaskDetailsUseCase(
    private val api: MyTeamApiService,
) : UseCase<GetTaskDetailsUseCase.Argument, GetTaskDetailsUseCase.Result>() {

    override suspend fun execute(args: Argument): Result {
        val dto = api.getTaskDetails(args.contentType, args.materialId, args.attemptId, args.userId, args.managerId).success
        val status = ItemModel.Status(
            dto.task.title, ItemModel.TYPE_STATUS, dto.status, dto.date, dto.comment.orEmpty(),
            ItemModel.Status.AboutTask(dto.task.description, dto.task.image ?: Image()),
            dto.isNew, dto.isCheckRequiredByManager,
            dto.reviewer?.let { Reviewer(it.name.orEmpty(), it.avatar ?: Image(), type(it.type), it.isDeleted) }
        )
        // Answers of another type are left out.
        val items = dto.answers.mapNotNull { answer ->
            val comments = answer.reviewerComments.orEmpty().map {
                // Comments are mapped for every answer, including answers the when below then
                // drops.
                ItemModelWithComment.ReviewerCommentModel(it.id, it.avatar ?: Image(), it.userName.orEmpty(), type(it.userType), it.text, it.sendTime)
            }
            // Inside with(answer), type refers to the answer's field, not to the type helper
            // function.
            with(answer) {
                when (type) {
                    ItemModel.TYPE_INPUT -> ItemModelWithComment.Input(
                        id, type, name, inputType.orEmpty(), comment.orEmpty(), comments, value.orEmpty(), dto.isAllowCommenting
                    )
                    // A file or image answer without a file yields null, and mapNotNull drops it.
                    ItemModel.TYPE_FILE, ItemModel.TYPE_IMAGE -> file?.let {
                        ItemModelWithComment.File(id, type, name, comment.orEmpty(), comments, it, dto.isAllowCommenting)
                    }
                    // Variants keep the server's order and selection; a missing variant list gives
                    // an empty chooser.
                    ItemModel.TYPE_MULTIPLE_CHOICE -> ItemModelWithComment.MultipleChoice(
                        id, type, name, comment.orEmpty(), comments,
                        variants.orEmpty().map { ItemModelWithComment.MultipleChoice.AnswerModel(it.id, it.answer, it.isSelected) },
                        isMultipleChoiceAllowed, dto.isAllowCommenting
                    )
                    else -> null
                }
            }
        }
        // user and status are never null here, even though Result's types allow it.
        return Result(ItemModel.User(dto.user.id, ItemModel.TYPE_USER, dto.user.name, dto.user.avatar ?: Image()), status, items)
    }

    /**
     * Compares the upper-cased text, which Kotlin computes without the device locale, with each
     * constant's name, so case doesn't matter; null or unmatched text gives NONE.
     */
    private fun type(type: String?) = Reviewer.Type.values().firstOrNull { it.name == type?.uppercase() } ?: Reviewer.Type.NONE

    class Argument(
        val contentType: String,
        val materialId: Int,
        val attemptId: Int,
        val userId: Int,
        val managerId: Int,
    )

    /**
     * items holds only the answer items; the user row and status header come in their own fields.
     */
    class Result(val user: ItemModel.User?, val status: ItemModel.Status?, val items: List<ItemModel>)
}
