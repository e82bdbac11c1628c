/*
 * Drives the verification info screen. Setup accepts the license, leaves info as the only pending
 * verification screen, routes with goToSplashOrVerification(2) and waits for six rows, loaded as
 * page 1 then page 2 from the stub server. The rows are first name, last name, employee number and
 * position, typed into EditTexts, then region and department, which are filled by picker results
 * passed straight to the InfoView. The tests check the send button's enabled state, the posted
 * JSON, red titles after a rejected send, what a good send stores, and how offline, failed and
 * abandoned sends end.
 */
package com.elberex.authorization.screens.verification.info

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.elberex.app.MainActivity
import com.elberex.authorization.AuthRouter
import com.elberex.authorization.R
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.app.BaseApp
import com.elberex.core.screens.select_screen.SelectResultArguments
import com.elberex.core.services.auth.AuthStorage
import com.elberex.stubs.StartApp.Companion.texts
import com.elberex.stubs.StartApp.Companion.waitFor
import com.elberex.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The tall screen qualifier lets all six rows be laid out at once;
 * findViewHolderForAdapterPosition returns null for rows that are not laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1500dp")
class InfoPresenterTest {

    private val server = StubServer()
    private lateinit var activity: MainActivity
    /**
     * The getters look the views up on each use, since activity is assigned only in setUp.
     */
    private val list get() = activity.findViewById<RecyclerView>(R.id.recyclerView)
    private val send get() = activity.findViewById<TextView>(R.id.send)
    private val progress get() = activity.findViewById<View>(R.id.progress)

    @Before
    fun setUp() {
        server.start()
        BaseApp.getApplication().assembly.getInstance(AuthStorage::class.java).isLicenseAccepted = true
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        storage().screens = listOf("info")
        AuthRouter(activity).goToSplashOrVerification(2)
        assertTrue(waitFor(20000) { list.adapter!!.itemCount == 6 })
    }

    @After
    fun tearDown() = server.stop()

    private fun storage() = BaseApp.getApplication().assembly.getInstance(UserVerificationStorage::class.java)

    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Types the values into the first rows in order, then feeds one picker result per picker row.
     * In SelectResultArguments the first number becomes the JSON key and the second its value, so
     * the body gets 12 mapped to 121 and 20 mapped to 202.
     */
    private fun fill(vararg values: String) {
        values.forEachIndexed { i, value -> row(i).findViewById<EditText>(R.id.input).setText(value) }
        (activity.currentScreen as InfoView).onScreenResult(SelectResultArguments(12, 121, "North"))
        (activity.currentScreen as InfoView).onScreenResult(SelectResultArguments(20, 202, "Logistics"))
        waitFor(100) { false }
    }

    private fun shows(text: String) = waitFor { texts(activity.window.decorView).any { it.contains(text) } }

    @Test
    fun loadsFixedRowsThenServerPages() {
        assertEquals(listOf("1", "2"), server.requests.map { it.requestUrl!!.queryParameter("page") })
        val shown = texts(activity.window.decorView)
        assertEquals(listOf("Step 2 of 2", "First name", "Last name", "Employee number", "Position", "Region", "Department"),
            shown.subList(shown.indexOf("Step 2 of 2"), shown.indexOf("Send")))
    }

    @Test
    fun sendStaysDisabledWhileAFieldIsEmpty() {
        // Only three values are typed, so the position row is still empty and send must stay
        // disabled.
        fill("Ann", "Lee", "123456")
        assertFalse(send.isEnabled)
        row(3).findViewById<EditText>(R.id.input).setText("Clerk")
        assertTrue(send.isEnabled)
        assertEquals("North", row(4).findViewById<TextView>(R.id.value).text.toString())
    }

    @Test
    fun serverErrorMarksTheRow() {
        // The employee number 12ab is sent exactly as typed; the stub server's rejection marks
        // only row 2 red.
        fill("Ann", "Lee", "12ab", "Clerk")
        send.performClick()
        assertTrue(shows("Please correct the fields marked in red"))
        assertEquals("""{"fields":{"first_name":"Ann","last_name":"Lee","employee_number":"12ab","position":"Clerk","12":"121","20":"202"}}""",
            server.requests.last().body.readUtf8())
        val colors = (0..5).map { row(it).findViewById<TextView>(R.id.title).currentTextColor == Color.RED }
        assertEquals(listOf(false, false, true, false, false, false), colors)
    }

    @Test
    fun goodSendStoresTheNamesAndMovesOn() {
        fill("Ann", "Lee", "123456", "Clerk")
        BaseApp.getApplication().assembly.getInstance(AuthStorage::class.java).isBiometricEnabled = true
        send.performClick()
        assertTrue(waitFor { storage().screens.isEmpty() })
        val user = activity.getSharedPreferences("user", Context.MODE_PRIVATE)
        assertEquals("Ann Lee", user.getString("first_name", null) + " " + user.getString("last_name", null))
        assertEquals("https://app.elberex.example/app/splash", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun offlineSendShowsTheNetworkError() {
        fill("Ann", "Lee", "123456", "Clerk")
        // Clearing the active network makes the send fail before any request, so the count stays
        // at the two page loads.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        send.performClick()
        assertTrue(shows("No internet connection"))
        assertEquals(2, server.requests.size)
    }

    @Test
    fun failedSendHidesTheProgress() {
        fill("Ann", "Lee", "123456", "Clerk")
        // Here the device is online but the server is stopped; the same no-connection message must
        // appear and the progress must be hidden.
        server.stop()
        send.performClick()
        assertTrue(shows("No internet connection"))
        assertFalse(progress.isVisible)
    }

    @Test
    fun leavingTheScreenStopsItsSend() {
        fill("Ann", "Lee", "123456", "Clerk")
        // Captured before going back, because the getter would otherwise look the view up in
        // whatever screen follows.
        val progress = progress
        send.performClick()
        activity.onBackPressed()
        // Runs the pending main-looper tasks after going back; the send must not have completed,
        // so info stays pending.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(progress.isVisible)
        assertEquals(listOf("info"), storage().screens)
    }
}
