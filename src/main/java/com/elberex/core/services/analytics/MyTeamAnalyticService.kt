/*
 * Each public method records one fixed event name by writing it to the Android log at info level
 * under the tag Analytics.
 */
package com.elberex.core.services.analytics

import android.util.Log

/**
 * Sends the "my team" analytics events (logs them, standing in for the analytics service).
 */
class MyTeamAnalyticService {

    fun sendTaskDetailsOpenEvent() = send("team_task_details_open")

    fun sendTaskDetailsUserStatOpenEvent() = send("team_task_details_user_stat_open")

    fun sendTaskDetailsFileOpenEvent() = send("team_task_details_file_open")

    private fun send(event: String) {
        Log.i("Analytics", event)
    }
}
