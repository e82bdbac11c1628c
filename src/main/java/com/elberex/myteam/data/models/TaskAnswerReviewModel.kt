package com.elberex.myteam.data.models

/**
 * The reviewer's comment on one answer, sent with the review.
 */
class TaskAnswerReviewModel(val id: Int, val type: String, val comment: String)
