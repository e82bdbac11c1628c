/*
 * Robolectric tests for the materials module list screen, opened for manager 7 against a local
 * StubServer. They check the rows that load and the request path, a pull-to-refresh that picks up
 * a module added to the stub's data, and a row click that launches a web link. They also check the
 * network error state. A last test calls GetMaterialStatusListUseCase directly and checks the
 * order of the statuses it returns. JUnit creates a new instance for each test, so each test gets
 * its own started server, which tearDown stops.
 */
package com.elberex.myteam.screens.materials_tab.module_list

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.elberex.app.MainActivity
import com.elberex.common_utils.navigation.Navigation
import com.elberex.commonresources.views.EmptyFrameView
import com.elberex.core.app.BaseApp
import com.elberex.myteam.R
import com.elberex.myteam.usecase.GetMaterialStatusListUseCase
import com.elberex.stubs.MyTeamStub
import com.elberex.stubs.StartApp.Companion.texts
import com.elberex.stubs.StartApp.Companion.waitFor
import com.elberex.stubs.StubServer
import com.google.gson.JsonParser
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MaterialModuleListScreenTest {

    /**
     * Started in the field initializer, so the server is already listening before open() builds
     * the activity.
     */
    private val server = StubServer().start()

    @After
    fun tearDown() = server.stop()

    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().get().apply {
        navigate(Navigation.Forward(MaterialModuleListScreen::class.java, MaterialModuleListScreen.Arguments(7)))
    }

    @Test
    fun listsModulesRefreshesAndOpensOne() {
        val activity = open()
        val list = activity.findViewById<View>(R.id.list)
        assertTrue(waitFor { texts(list) == listOf("Onboarding", "Tasks", "Safety tests") })
        assertEquals("/team/modules?manager_id=7", server.requests.last().path)
        assertTrue(!activity.findViewById<View>(R.id.empty_view).isShown)

        // Changes the stub's own JSON array, so the next fetch returns four modules; the refresh
        // below is what makes the screen ask again.
        server.routes.filterIsInstance<MyTeamStub>().single().data["modules"].asJsonArray
            .add(JsonParser.parseString("""{"id": 9, "manager_id": 7, "type": "events", "name": "Fair"}"""))
        val refresh = activity.findViewById<SwipyRefreshLayout>(R.id.refresh)
        var time = SystemClock.uptimeMillis()
        // Drags from y 10 to y 900. time++ gives each event a downTime equal to its eventTime, and
        // each event is one millisecond later than the one before.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f)
            .forEach { (action, y) -> refresh.dispatchTouchEvent(MotionEvent.obtain(time, time++, action, 100f, y, 0)) }
        // Robolectric runs the view's animation without calling the view's onAnimationEnd
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(refresh.getChildAt(1))
        assertTrue(waitFor { texts(list).size == 4 })

        list.findViewWithText("Tasks").performClick()
        // The row's click ends in an activity launch, so the test reads the launched intent's data
        // rather than a screen change.
        assertEquals("https://app.elberex.example/app/team/materials/task/2", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun errorShowsNetworkState() {
        // Stopping the server before open() makes the first load fail.
        server.stop()
        val activity = open()
        val emptyView = activity.findViewById<EmptyFrameView>(R.id.empty_view)
        assertTrue(waitFor { emptyView.state == EmptyFrameView.State.Network })
        assertTrue(emptyView.isShown)
        // The message is counted across the whole window and must appear exactly twice.
        assertTrue(texts(activity.window.decorView).count { it == "No internet connection" } == 2)
    }

    @Test
    fun materialStatusesInOrderWithoutEmptyOnes() {
        val useCase = BaseApp.getApplication().assembly.getInstance(GetMaterialStatusListUseCase::class.java)
        val statuses = runBlocking { useCase.execute(GetMaterialStatusListUseCase.Argument("task", 11, 7)) }
        // Each status is rendered as "regularName users/attempts". The expected list fixes the
        // order and allows no other statuses.
        assertEquals(
            listOf("checking 1/1", "completed 1/2", "not_started 1/1"),
            statuses.map { "${it.regularName} ${it.users}/${it.attempts}" }
        )
        // The display name differs from regularName, so both fields are checked.
        assertEquals("On review", statuses[0].name)
    }

    /**
     * Returns the first view whose text matches; first() throws if nothing matches.
     */
    private fun View.findViewWithText(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.first()
    }
}
