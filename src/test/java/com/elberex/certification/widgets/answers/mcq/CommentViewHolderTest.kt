/*
 * Covers the comment answer row in AnswersScreen. Host is a bare screen placed beneath
 * AnswersScreen so that going back hands AnswersScreen's result to it. The helpers open a
 * one-answer screen, tap dialog options by their text, and simulate a file pick by creating a
 * sized file in the cache and answering the pending for-result request with its uri. The tests
 * cover typed answers, read-only review mode, format and size checks with replace and delete, and
 * the ten-file limit.
 */
package com.elberex.certification.widgets.answers.mcq

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elberex.app.MainActivity
import com.elberex.certification.R
import com.elberex.certification.data.answers.CommentAnswer
import com.elberex.certification.data.answers.FileItem
import com.elberex.certification.widgets.answers.mcq.adapter.FileListAdapter
import com.elberex.certification.screens.answers.AnswersScreen
import com.elberex.common_utils.navigation.Navigation
import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ResultScreenArguments
import com.elberex.stubs.StartApp.Companion.texts
import com.elberex.stubs.StartApp.Companion.waitFor
import com.elberex.stubs.StubServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.RandomAccessFile

/**
 * Minimal screen with an empty FrameLayout that keeps the last result it receives, so tests can
 * read what AnswersScreen handed back.
 */
class Host : ElberexScreen() {
    var result: ResultScreenArguments? = null
    override fun onCreateView(layoutInflater: android.view.LayoutInflater, container: ViewGroup) = android.widget.FrameLayout(context)
    override fun onResult(arguments: ResultScreenArguments) { result = arguments }
}

@RunWith(RobolectricTestRunner::class)
class CommentViewHolderTest {

    private val server = StubServer().start()
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    /**
     * Builds a fresh activity on each call and pushes Host, then AnswersScreen with one answer. It
     * returns the first child of AnswersScreen's root RecyclerView, which is that answer's row.
     */
    private fun open(answer: CommentAnswer, show: Boolean = false): View {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.navigate(Navigation.Forward(Host::class.java))
        activity.navigate(Navigation.Forward(AnswersScreen::class.java, AnswersScreen.Arguments(listOf(answer), show)))
        waitFor(100) { false }
        return (activity.currentScreen as AnswersScreen).root.let { (it as RecyclerView).getChildAt(0) }
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; null if
     * there is none.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    private fun tapInSheet(text: String) {
        waitFor(100) { false }
        ShadowDialog.getLatestDialog().window!!.decorView.withText(text)!!.performClick()
    }

    /**
     * tap defaults to the add-file control; passing an existing file row replaces that file
     * instead. setLength gives the file exactly size bytes, so the size checks see that length
     * whatever the content.
     */
    private fun pick(row: View, button: String, name: String, size: Long, tap: View = row.findViewById(R.id.add_file_click)) {
        tap.performClick()
        tapInSheet(button)
        val file = File(activity.cacheDir, name).apply { RandomAccessFile(this, "rw").use { it.setLength(size) } }
        // Must come after the dialog tap, which is what starts the request for a result.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor(100) { false }
    }

    private fun files(row: View) = row.findViewById<RecyclerView>(R.id.file_list).let { list -> (0 until list.childCount).map { texts(list.getChildAt(it)) } }

    @Test
    fun typedAnswerIsReportedAndHandedBack() {
        val answer = CommentAnswer(userAnswer = "Saved", hint = "Your answer", isExpanded = true)
        val comment = open(answer).findViewById<TextView>(R.id.comment)
        assertEquals(listOf("Saved", "Your answer", "10"), listOf(comment.text.toString(), comment.hint, "${comment.minLines}"))
        // Whitespace alone does not count as an answer.
        comment.text = "  "
        assertFalse(answer.isSelected())
        comment.text = "My answer"
        assertTrue(answer.isSelected())
        activity.onBackPressed()
        assertEquals(listOf(answer), ((activity.currentScreen as Host).result as AnswersScreen.Result).answers)
    }

    @Test
    fun shownAnswersAreReadOnlyAndFilesOpen() {
        val file = FileItem(1, "https://files.example/a.pdf", "pdf", 2_500_000)
        // Eight extra paragraphs make the review long, and the test expects it collapsed behind
        // the see-all button.
        val review = "**Well** done" + (1..8).joinToString("") { "\n\nline $it" }
        val row = open(CommentAnswer(userAnswer = " ", adminComment = review, isFileAvailable = true, files = mutableListOf(file)), show = true)
        val seeAll = row.findViewById<View>(R.id.see_all_btn)
        // The blank user answer shows as a dash; 2,500,000 bytes reads 2.5 MB and, below, 1500
        // bytes reads 1.5 KB, so sizes use powers of 1000.
        assertTrue(texts(row).containsAll(listOf("Comment from the reviewer", "—", "File", "PDF, 2.5 MB")))
        assertTrue(row.findViewById<TextView>(R.id.annotation_text).text.startsWith("Well done\n"))
        assertTrue(!row.findViewById<View>(R.id.comment).isShown && seeAll.isShown)
        seeAll.performClick()
        assertFalse(seeAll.isShown)
        // Sets the list's items anew and taps once, then waits until position 0 has a holder; only
        // the second tap's started intent is checked.
        val list = row.findViewById<RecyclerView>(R.id.file_list)
        (list.adapter as FileListAdapter).setItems(listOf(file))
        list.getChildAt(0).performClick()
        assertTrue(waitFor { list.findViewHolderForAdapterPosition(0) != null })
        list.getChildAt(0).performClick()
        assertEquals("https://files.example/a.pdf", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun attachedFilesAreCheckedReplacedAndDeleted() {
        val answer = CommentAnswer(isFileAvailable = true, isFileRequired = true)
        val row = open(answer)
        assertEquals("Attach a file *", row.findViewById<TextView>(R.id.add_file_title).text)
        pick(row, "Choose a file", "setup.exe", 10)
        assertTrue(answer.error && row.isSelected && answer.files.isEmpty())
        assertTrue(texts(activity.window.decorView).contains("This file format is not supported"))

        pick(row, "Choose from gallery", "photo.png", 1500)
        assertEquals(listOf(listOf("Image", "PNG, 1.5 KB")), files(row))
        val id = answer.files.single().id
        val fileRow = row.findViewById<RecyclerView>(R.id.file_list).getChildAt(0)
        // 16,777,217 bytes, one byte over 16 MiB, shows as 16.8 MB; the replacement keeps the
        // first file's id, and the test expects that row selected.
        pick(row, "Choose another from gallery", "big.jpg", 16L * 1024 * 1024 + 1, fileRow)
        assertEquals(listOf(listOf("Image", "JPG, 16.8 MB")), files(row))
        assertTrue(answer.files.single().id == id && row.findViewById<RecyclerView>(R.id.file_list).getChildAt(0).isSelected)

        row.findViewById<RecyclerView>(R.id.file_list).getChildAt(0).performClick()
        tapInSheet("Delete")
        // Deleting the only file also empties the answer's error list.
        assertTrue(answer.files.isEmpty() && answer.errors.isEmpty())
    }

    @Test
    fun tenFilesDisableAdding() {
        val answer = CommentAnswer(isFileAvailable = true, files = MutableList(9) { FileItem(it, "/f$it.pdf", "pdf", 1) })
        val row = open(answer)
        val add = row.findViewById<View>(R.id.add_file_click)
        add.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // Tapping the dialog's content root rather than an option must dismiss the dialog.
        sheet.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        assertTrue(shadowOf(sheet).hasBeenDismissed())
        pick(row, "Choose a file", "notes.pdf", 10)
        assertEquals(10, answer.files.size)
        // At ten files the add control is disabled and its title is dimmed to 0.7 alpha.
        assertFalse(add.isEnabled)
        assertEquals(0.7f, row.findViewById<View>(R.id.add_file_title).alpha)
    }
}
