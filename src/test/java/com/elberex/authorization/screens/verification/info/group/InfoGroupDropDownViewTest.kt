/*
 * A single scenario for the group picker opened from the region row of the verification info
 * screen, which is reached the same way as in the info tests. It taps the region value and checks
 * that the picker lists five groups from two server pages requested with the row's parent id 12.
 * It then checks that a typed query is sent to the server once the main looper is advanced 300 ms
 * and that the query narrows the list. Finally it checks that picking a group returns to the info
 * screen with the row showing the choice.
 */
package com.elberex.authorization.screens.verification.info.group

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elberex.app.MainActivity
import com.elberex.authorization.AuthRouter
import com.elberex.authorization.R
import com.elberex.authorization.screens.verification.info.InfoView
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.app.BaseApp
import com.elberex.core.services.auth.AuthStorage
import com.elberex.core.view.CustomSearchView
import com.elberex.core.view.ElberexToolbar
import com.elberex.stubs.StartApp.Companion.texts
import com.elberex.stubs.StartApp.Companion.waitFor
import com.elberex.stubs.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The tall screen qualifier keeps the region row at position 4 laid out, so its holder can be
 * found.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1500dp")
class InfoGroupDropDownViewTest {

    @Test
    fun listsSearchesAndPicksAGroupForTheInfoRow() {
        val server = StubServer().start()
        BaseApp.getApplication().assembly.getInstance(AuthStorage::class.java).isLicenseAccepted = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        BaseApp.getApplication().assembly.getInstance(UserVerificationStorage::class.java).screens = listOf("info")
        AuthRouter(activity).goToSplashOrVerification(1)
        val infoList = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The long 20000 limit covers the info screen's own page loads before the picker is used.
        assertTrue(waitFor(20000) { infoList.adapter!!.itemCount == 6 })
        // A lambda, so each call looks the row up again, including after the picker has returned.
        val region = { infoList.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<TextView>(R.id.value) }
        region().performClick()

        val screen = activity.currentScreen as InfoGroupDropDownView
        val names = { texts(screen.recyclerView) }
        assertTrue(waitFor { names().size == 5 })
        assertEquals(listOf("North", "South", "East", "West", "Northwest"), names())
        assertEquals("Region", screen.root.findViewById<ElberexToolbar>(R.id.toolbar).title)
        // Keeps only requests to the /groups path, leaving out the info screen's own loads.
        val groupRequests = { server.requests.map { it.requestUrl!! }.filter { it.encodedPath == "/groups" } }
        assertEquals(listOf("1", "2"), groupRequests().map { it.queryParameter("page") })
        assertEquals("12", groupRequests()[0].queryParameter("parent_id"))

        val search = screen.root.findViewById<ElberexToolbar>(R.id.toolbar).menu.findItem(R.id.groups_search)
        assertTrue(search.isVisible)
        search.expandActionView()
        (search.actionView as CustomSearchView).setQuery("NOR", false)
        // Advances the main looper's clock 300 ms so delayed search work can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(waitFor { names() == listOf("North", "Northwest") })
        assertEquals("NOR", groupRequests().last().queryParameter("query"))

        // Position 1 of the filtered list is Northwest.
        screen.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(activity.currentScreen is InfoView)
        assertTrue(waitFor { region().text.toString() == "Northwest" })
        server.stop()
    }
}
