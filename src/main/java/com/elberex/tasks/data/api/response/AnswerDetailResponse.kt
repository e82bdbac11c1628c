/*
 * Shapes of one past answer's details as the server sends them; the history screen's builders read
 * them into its rows and comments.
 */
package com.elberex.tasks.data.api.response

/**
 * One past answer of a task; flags are 0 or 1, dates in seconds.
 */
class AnswerDetailResponse(val answer: AnswerDetailDto)

class AnswerDetailDto(
    val id: Int,
    val task: TaskDto,
    val status: String,
    val reviewer: ReviewerDto?,
    val reviewDate: Long,
    val comment: String?,
    val fields: List<AnswerDetailsFieldDto>
)

/**
 * Who checked an answer or commented on it: type is "manager", "admin" or "integration".
 */
class ReviewerDto(val name: String?, val type: String?, val isDeleted: Int)

/**
 * An answer field; value is the answer, or the file's address for "file" and "image" fields.
 */
class AnswerDetailsFieldDto(
    val name: String,
    val type: String,
    val value: String?,
    val fileSize: Long?,
    val comment: String?,
    val isMultipleChoiceAllowed: Int?,
    val options: List<FieldOptionDto>?,
    val selectedOptions: List<Int>?,
    val reviewerComments: List<ReviewerCommentDto>?
)

/**
 * position orders options after the chosen ones; selectedOptions lists these ids.
 */
class FieldOptionDto(val id: Int, val name: String, val position: Int)

/**
 * date is in seconds and is shown through getDateWithTimeFirst, which multiplies it by 1000.
 */
class ReviewerCommentDto(val id: Int, val text: String, val date: Long, val reviewer: ReviewerDto)
