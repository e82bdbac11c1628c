/*
 * Sends the review of one attempt as a body with the keys status, comment and fields, where fields
 * holds one TaskAnswerReviewModel per answer comment, and returns the wrapped reply for the caller
 * to inspect.
 */
package com.elberex.myteam.usecase

import com.elberex.common_utils.usecase.UseCase
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.myteam.data.models.TaskAnswerReviewModel
import com.elberex.myteam.services.MyTeamApiService

class SetTaskReviewUseCase(
    private val api: MyTeamApiService,
) : UseCase<SetTaskReviewUseCase.Argument, BaseElberexBean<Boolean?>>() {

    override suspend fun execute(args: Argument): BaseElberexBean<Boolean?> =
        api.setTaskReview(args.contentType, args.attemptId, mapOf("status" to args.status, "comment" to args.comment, "fields" to args.fields))

    class Argument(
        val contentType: String,
        val attemptId: Int,
        val status: String,
        val comment: String,
        val fields: List<TaskAnswerReviewModel>,
    )
}
