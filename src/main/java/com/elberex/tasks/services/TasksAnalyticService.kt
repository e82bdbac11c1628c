/*
 * Records the run-task-again event as an info-level Android log line under a fixed tag.
 */
package com.elberex.tasks.services

import android.util.Log

/**
 * Stands in for the analytics service: logs the tasks' events.
 */
class TasksAnalyticService {

    fun sendRunTaskAgainEvent() {
        Log.i(TAG, "run_task_again")
    }

    companion object {
        const val TAG = "TasksAnalytics"
    }
}
