/*
 * Robolectric tests for the task completion screen, opened through TasksRouter with different
 * TaskDto values. They check which texts each outcome shows, that Retry logs an analytics event
 * and relaunches the task link, and that All tasks behaves differently depending on the hosting
 * activity.
 */
package com.elberex.tasks.screens.complete

import android.view.View
import com.elberex.app.MainActivity
import com.elberex.authorization.screens.license.LicenseAndroidView
import com.elberex.screens.android.app.activity.BaseModuleActivity
import com.elberex.stubs.StartApp.Companion.texts
import com.elberex.stubs.StubServer
import com.elberex.tasks.R
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.data.api.response.TaskDto
import com.elberex.tasks.services.TasksAnalyticService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TaskCompleteTest {

    private val server = StubServer()

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * MainActivity is the default host; passing a bare BaseModuleActivity tests the fallback when
     * there is no screen to return to.
     */
    private fun open(task: TaskDto, activity: Class<out BaseModuleActivity> = MainActivity::class.java) =
        Robolectric.buildActivity(activity).setup().get().also {
            TasksRouter(it).startTaskCompleteScreen(TaskCompleteArguments(7, task))
        }

    private fun BaseModuleActivity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun showsHowItWent() {
        val done = open(TaskDto(7, "Water", successfulCompletionText = "Well done", submitForReviewText = "Sent"))
        // With no review required, the success text is shown and submitForReviewText is not.
        assertEquals(listOf("Task completed", "Well done", "All tasks", "Retry", "Water"), texts(done.window.decorView))
        val review = open(TaskDto(7, "Water", isCheckRequired = 1, successfulCompletionText = "Well done"))
        // With isCheckRequired set, the success text is dropped even though one is given.
        assertEquals(listOf("Task completed", "All tasks", "Retry", "Water"), texts(review.window.decorView))
        val limit = open(TaskDto(7, "Water", isCheckRequired = 1, isAnswersLimitReached = 1, answersLimitType = "week"))
        // When the answer limit is reached, the weekly limit message and a warning image replace
        // Retry.
        assertEquals(listOf("Answer sent", "You can answer again next week", "All tasks", "Water"), texts(limit.window.decorView))
        assertTrue(limit.findViewById<View>(R.id.warn_image).isShown)
    }

    @Test
    fun retryOpensTheTaskAgain() {
        val activity = open(TaskDto(7, "Water"))
        activity.click(R.id.retry)
        // Exactly one analytics line must be logged under the service's tag.
        assertEquals("run_task_again", ShadowLog.getLogsForTag(TasksAnalyticService.TAG).single().msg)
        assertEquals("https://app.elberex.example/app/tasks/7", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun allTasksGoesBackOrHome() {
        val activity = open(TaskDto(7, "Water"))
        activity.click(R.id.all_tasks)
        // Inside MainActivity, All tasks goes back to the screen underneath, which here is
        // LicenseAndroidView.
        assertTrue(activity.currentScreen is LicenseAndroidView)
        val alone = open(TaskDto(7, "Water"), BaseModuleActivity::class.java)
        alone.click(R.id.all_tasks)
        // With nothing to go back to, the bare activity launches the home link instead.
        assertEquals("https://app.elberex.example/app/home", shadowOf(alone).nextStartedActivity.dataString)
    }
}
