/*
 * Reads the localized module titles from string resources through the Context it is given, so
 * GetModuleListUseCase can get them without holding a Context itself.
 */
package com.elberex.myteam.services

import android.content.Context
import com.elberex.myteam.R

class MyTeamStringProvider(private val context: Context) {
    fun getInterviewsTitle(): String = context.getString(R.string.myteam_interviews_title)
    fun getEventsTitle(): String = context.getString(R.string.myteam_events_title)
    fun getTasksTitle(): String = context.getString(R.string.myteam_tasks_title)
    fun getTestsTitle(): String = context.getString(R.string.myteam_tests_title)
    fun getLearningProgramsTitle(): String = context.getString(R.string.myteam_learning_programs_title)
}
