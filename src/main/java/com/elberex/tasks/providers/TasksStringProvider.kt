/*
 * Turns string resources, dates and file data into display texts for the tasks screens. The string
 * properties are getters that call getString on every read rather than caching. Limit types map to
 * their own text, with any other value falling back to the generic one: "week" gives the week
 * text, "year" the generic. Dates are formatted by a new formatter on each call, in the default
 * locale and time zone.
 */
package com.elberex.tasks.providers

import android.content.Context
import android.text.format.Formatter
import android.webkit.MimeTypeMap
import com.elberex.tasks.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The texts of tasks' screens.
 */
class TasksStringProvider(private val context: Context) {

    val successTitle: String get() = context.getString(R.string.tasks_complete_success_title)
    val deletedReviewerName: String get() = context.getString(R.string.common_comments_user_deleted_text)
    val administratorName: String get() = context.getString(R.string.tasks_verifying_administrator_text)
    val integrationName: String get() = context.getString(R.string.tasks_verifying_integration_text)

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

    /**
     * [date] in seconds as "HH:mm dd.MM.yyyy".
     */
    fun getDateWithTimeFirst(date: Long): String =
        SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.getDefault()).format(Date(date * 1000))

    /**
     * Yields an empty extension when none is found; getSizeDescription upper-cases what this
     * returns, so pdf becomes PDF.
     */
    fun getExtensionFromUrl(url: String): String = MimeTypeMap.getFileExtensionFromUrl(url)

    /**
     * "PDF, 1.2 MB".
     */
    fun getSizeDescription(extension: String, size: Long): String = context.getString(
        R.string.common_s_file_d_mb_text, extension.uppercase(), Formatter.formatShortFileSize(context, size)
    )
}
