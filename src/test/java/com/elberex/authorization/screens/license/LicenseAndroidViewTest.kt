/*
 * Exercises the license agreement screen, which the main activity shows on launch while the stub
 * server is up. The tests check that the license text loads under the toolbar title, and that
 * agreeing sets AuthStorage's license flag and starts a view intent for the login link. They also
 * check that each onScreenShown call repeats the request, that a failed load shows the connection
 * error, and that the toolbar's back button finishes the activity.
 */
package com.elberex.authorization.screens.license

import android.content.Intent
import android.widget.TextView
import com.elberex.app.MainActivity
import com.elberex.authorization.R
import com.elberex.core.app.BaseApp
import com.elberex.core.services.auth.AuthStorage
import com.elberex.stubs.StartApp.Companion.texts
import com.elberex.stubs.StartApp.Companion.waitFor
import com.elberex.stubs.StubServer
import com.elberex.core.view.ElberexToolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LicenseAndroidViewTest {

    private val server = StubServer()

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() = server.stop()

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun showsLicenseAndAcceptHandsOnToLogin() {
        val activity = launch()
        val licenseText = activity.findViewById<TextView>(R.id.licenseText)
        assertTrue(waitFor { licenseText.text.contains("Keep your password to yourself.") })
        assertEquals("License agreement", activity.findViewById<ElberexToolbar>(R.id.toolbar).title)

        activity.findViewById<android.view.View>(R.id.agree).performClick()

        assertTrue(BaseApp.getApplication().assembly.getInstance(AuthStorage::class.java).isLicenseAccepted)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://app.elberex.example/app/login", intent.dataString)
    }

    @Test
    fun licenseIsAskedEachTimeTheScreenShows() {
        val activity = launch()
        // Waits for the launch load first so the second request can be told apart from it: one
        // request before onScreenShown, two after.
        waitFor { server.requests.size == 1 }
        (activity.currentScreen as LicenseAndroidView).onScreenShown()
        assertTrue(waitFor { server.requests.size == 2 })
    }

    @Test
    fun failedLoadShowsTheError() {
        // Stopping the server before launch makes the license request fail.
        server.stop()
        val activity = launch()
        assertTrue(waitFor { texts(activity.window.decorView).any { it.contains("Failed to connect") } })
    }

    @Test
    fun toolbarBackClosesTheScreen() {
        val activity = launch()
        activity.findViewById<ElberexToolbar>(R.id.toolbar).navigationView().performClick()
        assertTrue(activity.isFinishing)
    }

    /**
     * Finds the navigation button as the toolbar's first ImageButton child; first throws if there
     * is none.
     */
    private fun ElberexToolbar.navigationView() =
        (0 until childCount).map { getChildAt(it) }.first { it is android.widget.ImageButton }
}
