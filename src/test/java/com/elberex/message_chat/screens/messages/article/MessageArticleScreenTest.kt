/*
 * Opens the message article screen by id through the main activity's navigation, against the stub
 * server. Message 1 is markdown with an image, counts and links; message 2 is HTML shown in a
 * WebView; message 3 starts with no likes and is used to toggle a like. Id 99 makes the load fail,
 * and a bad server URL in settings gives the no-network case. The helpers read views from the
 * current window and report the link that each tap starts.
 */
package com.elberex.message_chat.screens.messages.article

import android.net.ConnectivityManager
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.elberex.app.MainActivity
import com.elberex.common_utils.navigation.Navigation
import com.elberex.core.di.CoreFeature
import com.elberex.message_chat.R
import com.elberex.stubs.StartApp.Companion.texts
import com.elberex.stubs.StartApp.Companion.waitFor
import com.elberex.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MessageArticleScreenTest {

    private val server = StubServer().start()
    /**
     * Lazy, so a test can change settings before the activity is first built by open.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    @After
    fun tearDown() = server.stop()

    private fun open(id: Int) = activity.navigate(Navigation.Forward(MessageArticleScreen::class.java, MessageArticleScreen.Arguments(id)))
    private fun <T : View> view(id: Int) = activity.findViewById<T>(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    /**
     * Reads and removes the next started intent; a tap that started nothing makes this throw.
     */
    private fun tapOpens(id: Int) = view<View>(id).performClick().let { shadowOf(activity).nextStartedActivity.dataString }
    private fun shows(text: String) = waitFor { texts(activity.window.decorView).contains(text) }

    @Test
    fun markdownMessageShowsTextImageCountsAndOpensLinks() {
        open(1)
        assertTrue(waitFor { text(R.id.markdown_view).contains("The new learning year starts on Monday.") })
        assertEquals(View.GONE, view<View>(R.id.web_view).visibility)
        assertTrue(view<View>(R.id.image_markdown).isShown)
        assertEquals("4", text(R.id.likes))
        // The text 7 + 3 carries one color span in its first five characters, starting at index 1.
        val comments = view<TextView>(R.id.comments).text as SpannedString
        assertEquals("7 + 3", comments.toString())
        assertEquals(1, comments.getSpanStart(comments.getSpans(0, 5, ForegroundColorSpan::class.java).single()))
        // Opening the markdown message logs an event under the Analytics tag.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg == "message_markdown_open" })

        assertEquals("https://app.elberex.example/app/messages/1/comments", tapOpens(R.id.comments))
        assertEquals("https://app.elberex.example/app/support", tapOpens(R.id.support))
        assertTrue(tapOpens(R.id.image_markdown)!!.startsWith("https://app.elberex.example/app/image?url=http"))
        assertTrue(server.requests.any { it.method == "GET" && it.path == "/messages/1" })
    }

    @Test
    fun articleMessageShowsHtmlWithViewportFixAndDiscuss() {
        open(2)
        assertTrue(waitFor { view<View>(R.id.web_view).visibility == View.VISIBLE })
        val data = shadowOf(view<WebView>(R.id.web_view)).lastLoadDataWithBaseURL.data
        // The HTML is loaded with a viewport meta tag in front and the article markup unchanged at
        // its end.
        assertTrue(data.startsWith("<meta name=\"viewport\"") && data.endsWith("<h1>Safety rules</h1><p>Read them before your first shift.</p>"))
        assertEquals(View.GONE, view<View>(R.id.markdown_layout).visibility)
        assertEquals("Discuss", text(R.id.comments))
        assertTrue(view<View>(R.id.likes).isSelected)
    }

    @Test
    fun likeTogglesWithTheServerAndOfflineShowsNoNetwork() {
        open(3)
        assertTrue(waitFor { view<View>(R.id.likes).isShown })
        // Zero likes show as empty text, and comments are hidden for this message.
        assertEquals("", text(R.id.likes))
        assertEquals(View.GONE, view<View>(R.id.comments).visibility)
        // Each tap sends the toggled state, and the count and selected state follow: 0 to 1 and
        // back.
        view<View>(R.id.likes).performClick()
        assertTrue(waitFor { text(R.id.likes) == "1" && view<View>(R.id.likes).isSelected })
        assertEquals("{\"like\":true}", server.requests.last().body.readUtf8())
        view<View>(R.id.likes).performClick()
        assertTrue(waitFor { text(R.id.likes) == "" && !view<View>(R.id.likes).isSelected })

        // Counting requests before going offline shows that the offline tap sends nothing.
        val requests = server.requests.size
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        view<View>(R.id.likes).performClick()
        assertTrue(shows("No internet connection"))
        assertEquals(requests, server.requests.size)
    }

    @Test
    fun errorShowsStubAndHidesCountsAndBackCloses() {
        open(99)
        assertTrue(waitFor { view<View>(R.id.empty_stub).isShown })
        assertFalse(view<View>(R.id.likes).isShown || view<View>(R.id.comments).isShown)
        // A load error shows the empty stub, not the network message.
        assertFalse(texts(activity.window.decorView).contains("No internet connection"))
        activity.onBackPressed()
        assertTrue(activity.currentScreen !is MessageArticleScreen)
    }

    @Test
    fun unknownHostShowsNoNetwork() {
        // commit writes synchronously, so the new server URL is in place when open builds the lazy
        // activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
            .putString(CoreFeature.SERVER_URL, "http://nowhere.invalid/").commit()
        open(1)
        assertTrue(shows("No internet connection"))
        assertTrue(view<View>(R.id.empty_stub).isShown)
    }
}
