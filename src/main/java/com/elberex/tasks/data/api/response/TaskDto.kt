package com.elberex.tasks.data.api.response

/**
 * A task as the server gives it; flags are 0 or 1.
 */
class TaskDto(
    val id: Int,
    val name: String?,
    val isCheckRequired: Int = 0,
    val isAnswersLimitReached: Int = 0,
    val successfulCompletionText: String? = null,
    val submitForReviewText: String? = null,
    val answersLimitType: String? = null
)
