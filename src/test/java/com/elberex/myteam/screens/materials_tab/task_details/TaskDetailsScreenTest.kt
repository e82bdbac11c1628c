/*
 * Robolectric tests for the answer review screen, run against a StubServer on a tall h1400dp
 * screen so that the rows the tests reach are laid out and bound. open() navigates with an attempt
 * id and waits for the content, and shown() reads every visible text. find() and opened() then
 * drive clicks and read the links they launch. review() runs the accept dialog. The tests also
 * cover offline and already-reviewed refusals, per-row reviewer comments and how the review
 * buttons react to the keyboard.
 */
package com.elberex.myteam.screens.materials_tab.task_details

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elberex.app.MainActivity
import com.elberex.common_utils.navigation.Navigation
import com.elberex.myteam.R
import com.elberex.stubs.MyTeamStub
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class TaskDetailsScreenTest {

    private val server = StubServer().start()
    /**
     * Initializers run in order, so the server is already up when the activity is built.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @After
    fun tearDown() = server.stop()

    private fun open(attemptId: Int) {
        activity.navigate(Navigation.Forward(TaskDetailsScreen::class.java, TaskDetailsScreen.Arguments("task", 11, 5, attemptId, 7)))
        // Waiting for the section heading ensures the answer has loaded before any assertion reads
        // the screen.
        assertTrue(waitFor { "About the task" in shown() })
    }

    private fun shown() = texts(activity.window.decorView)

    /**
     * Takes the last match in traversal order, so a text that also sits lower in the window (for
     * example in a dialog) resolves to the most recently drawn view.
     */
    private fun find(text: String) = ArrayList<View>().also {
        activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT)
    }.last()

    /**
     * Each call pops one launched intent, so call it once per click.
     */
    private fun opened() = shadowOf(activity).nextStartedActivity.dataString

    /**
     * Used twice in refusedReviewsTellWhy. The dialog must show the Accepted status before the
     * comment is typed and confirmed.
     */
    private fun review(comment: String) {
        find("Accept").performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Accepted", dialog.findViewById<TextView>(R.id.status).text)
        dialog.findViewById<EditText>(R.id.comment).setText(comment)
        dialog.findViewById<View>(R.id.confirm_btn).performClick()
    }

    @Test
    fun showsTheAnswerAndOpensItsParts() {
        open(101)
        assertEquals(
            "Store opening checklist, Anna Lee, On review, About the task, What did you check first?, Answer, " +
                "The lights\nThe doors\nThe shelves\nThe tills, Open full, Mark Stone, Manager, Which lights?, " +
                "Photo of the shelf, Image, PNG, 2.5 MB, Report, File, PDF, 2 KB, Which doors were open?, " +
                "Front, Back, Side, Show all, The back door was locked, Decline, Accept",
            shown().dropLast(1).joinToString()
        )
        // Opening the screen also refreshes the team counters and clears the "new" mark for
        // attempt 101, sent as JSON.
        assertTrue(waitFor { server.requests.any { it.path == "/counters/new?module=team" } })
        assertEquals("""{"task":[101]}""", server.requests.single { it.path == "/notifications/clear-new" }.body.readUtf8())

        find("Show all").performClick()
        assertTrue(waitFor { "Roof" in shown() && "Hide" in shown() })
        (find("Anna Lee").parent as View).performClick()
        assertEquals("https://app.elberex.example/app/team/employees/5?manager_id=7", opened())
        find("About the task").performClick()
        assertEquals("https://app.elberex.example/app/task/about?image=&description=Walk%20the%20store%20before%20it%20opens.", opened())
        (find("Photo of the shelf").parent as View).performClick()
        // The image link carries the file URL URL-encoded, so the slashes appear as %2F.
        assertTrue(opened().matches(Regex(".*/app/image\\?url=http.*%2Ffiles%2Fshelf.png")))
        (find("Report").parent as View).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // The file opens as ACTION_VIEW on its path, resolved against the stub server's own base
        // URL.
        assertEquals(Intent.ACTION_VIEW to server.requests.last().requestUrl!!.resolve("/files/report.pdf").toString(), intent.action to intent.dataString)
    }

    @Test
    fun reviewedAnswerShowsTheReviewer() {
        open(102)
        // For an answer that is already reviewed, the reviewer's name is followed by a newline and
        // more detail, and no Accept button is shown.
        assertTrue(shown().any { it.startsWith("Mark Stone\n") } && "Phone" in shown() && "Accept" !in shown())
        assertEquals(listOf("Site notes", "File", ", 2 KB"), shown().dropWhile { it != "Site notes" }.take(3))
        find("Read full").performClick()
        assertTrue("Roll up" in shown())
    }

    @Test
    fun acceptWithCommentsIsSentAndShows() {
        open(101)
        // The row at adapter position 2 is field id 1, so this text appears as that field's
        // comment in the posted body.
        activity.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(2)!!.itemView
            .findViewById<EditText>(R.id.reviewer_comment).setText("Name the lamps")
        review("Well done")
        assertTrue(waitFor { "The answer is reviewed" in shown() })
        assertEquals(
            """{"status":"accepted","comment":"Well done","fields":[{"id":1,"type":"input","comment":"Name the lamps"},""" +
                """{"id":2,"type":"image","comment":""},{"id":3,"type":"file","comment":""},{"id":4,"type":"multiple_choice","comment":""}]}""",
            server.requests.single { it.method == "POST" && it.path!!.endsWith("/review") }.body.readUtf8()
        )
        // A successful review closes the screen. Reopening it then shows the stored status and
        // both comments.
        assertFalse(activity.currentScreen is TaskDetailsScreen)
        open(101)
        assertTrue(shown().containsAll(listOf("Accepted", "Well done", "Name the lamps")) && "Accept" !in shown())
    }

    @Test
    fun reboundRowShowsItsOwnComment() {
        open(101)
        val list = activity.findViewById<RecyclerView>(R.id.list)
        val holder = list.findViewHolderForAdapterPosition(3)!!
        val input = holder.itemView.findViewById<EditText>(R.id.reviewer_comment)
        input.setText("Too dark")
        // Binding the same holder to another row clears the field, and binding it back restores
        // the text. This shows that comments are kept per adapter position, not in the reused
        // EditText.
        list.adapter!!.bindViewHolder(holder, 4)
        assertEquals("", input.text.toString())
        list.adapter!!.bindViewHolder(holder, 3)
        assertEquals("Too dark", input.text.toString())
    }

    @Test
    fun refusedReviewsTellWhy() {
        open(101)
        val network = activity.getSystemService(ConnectivityManager::class.java)
        val online = network.activeNetworkInfo
        // With no active network, the review is refused on the device: the error is shown and no
        // POST reaches the server.
        shadowOf(network).setActiveNetworkInfo(null)
        review("Well done")
        assertTrue(waitFor { "No internet connection" in shown() })
        assertTrue(server.requests.none { it.method == "POST" && it.path!!.endsWith("/review") })

        shadowOf(network).setActiveNetworkInfo(online)
        // Marks the stub's first attempt as completed, so the server rejects the next review.
        server.routes.filterIsInstance<MyTeamStub>().single().data["attempts"].asJsonArray[0].asJsonObject.addProperty("status", "completed")
        review("Well done")
        // The review dialog still shows Accepted under the alert, and confirming the alert closes
        // the screen.
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is AlertDialog && "Accepted" in shown() })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("This answer has already been reviewed", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { activity.currentScreen !is TaskDetailsScreen })
    }

    @Test
    fun keyboardHidesTheReviewButtons() {
        open(101)
        val buttons = activity.findViewById<View>(R.id.review_btn_container)
        val screen = activity.currentScreen as TaskDetailsScreen
        // true stands for the keyboard opening, which hides the button bar; false shows it again.
        screen.onVisibilityChanged(true)
        assertFalse(buttons.isShown)
        screen.onVisibilityChanged(false)
        assertTrue(buttons.isShown)
    }
}
