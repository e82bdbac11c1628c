package com.elberex.tasks.providers

import android.content.Context
import com.elberex.tasks.R

/**
 * The texts of tasks' screens.
 */
class TasksStringProvider(private val context: Context) {

    val successTitle: String get() = context.getString(R.string.tasks_complete_success_title)

    /**
     * When the next answer can be sent, by the task's answers limit type.
     */
    fun getRelativeDate(answersLimitType: String): String = context.getString(
        when (answersLimitType) {
            "day" -> R.string.tasks_limit_day_text
            "week" -> R.string.tasks_limit_week_text
            "month" -> R.string.tasks_limit_month_text
            else -> R.string.tasks_limit_text
        }
    )
}
