/*
 * Tests that build task answer details as ComponentData, which maps a component class to its
 * component, through HistoryTaskDetailsInteractor and DetailsComponentsBuilder. They also test the
 * history details screen that draws them. The private helpers read one component by class, a row's
 * nested items or its comment titles. Header rules are checked by parsing small JSON answers
 * directly. The screen test runs on a tall h2000dp screen so that all eight rows are bound.
 */
package com.elberex.tasks.screens.history_task_detalization

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elberex.app.MainActivity
import com.elberex.core.data.*
import com.elberex.stubs.StartApp.Companion.texts
import com.elberex.stubs.StartApp.Companion.waitFor
import com.elberex.stubs.StubServer
import com.elberex.tasks.R
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.data.api.response.AnswerDetailResponse
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class HistoryTaskDetailsTest {

    private val server = StubServer()

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * reified gives access to T's class for the map lookup; the result is null when the component
     * is absent.
     */
    private inline fun <reified T : Component> ComponentData.get() = data[T::class.java] as T?
    private val ComponentData.title get() = get<TitleComponent>()?.title
    /**
     * Throws if the row has no ListComponent, so use it only where one is expected.
     */
    private fun ComponentData.items() = get<ListComponent>()!!.items
    /**
     * Returns null, not an empty list, when there is no CommentsListComponent.
     */
    private fun ComponentData.comments() = get<CommentsListComponent>()?.items?.map { it.title }

    @Test
    fun buildsTheDetails() {
        val answer = runBlocking { HistoryTaskDetailsInteractor().getAnswer(31) }
        assertTrue(answer.contains(IsAnswersLimitReachedComponent))
        assertEquals(7, answer.get<IdComponent>()!!.id)
        assertEquals("failed", answer.get<IndicatorComponent>()!!.status)
        assertEquals(listOf("Deleted user"), answer.comments())
        assertTrue(answer.get<DescriptionComponent>()!!.description.endsWith("14.12.2026"))
        assertEquals("Retake the photo in daylight", answer.get<CommentComponent>()!!.comment)
        val fields = answer.items()
        // The first two fields, plus fields 4, 5 and 7 below, are the ones checked.
        val (store, date) = fields
        val (shelves, photo, receipt) = listOf(4, 5, 7).map { fields[it] }
        assertEquals(listOf("Anna Lee", "Administrator"), store.comments())
        assertEquals("field_value", store.get<TypeStringComponent>()!!.type)
        assertEquals("datetime", date.get<TypeFieldComponent>()!!.type)
        assertEquals(null, date.comments())
        assertTrue(shelves.contains(IsMultipleChoiceComponent))
        assertEquals("Both shelves", shelves.get<CommentComponent>()!!.comment)
        assertEquals(listOf("Clean", "Full", "Empty"), shelves.items().map { it.title })
        // Selection is a marker component, so it is tested with contains rather than get.
        assertEquals(listOf(true, true, false), shelves.items().map { it.contains(IsSelectedComponent) })
        assertEquals(2500000L, photo.get<IsFileComponent>()!!.size)
        // This file's size comes out as 0, unlike the photo's 2500000 bytes.
        assertEquals(0L, receipt.get<IsFileComponent>()!!.size)
        assertEquals("/tasks/answers/31", server.requests.single().path)
    }

    @Test
    fun headerRules() {
        // Parses a one-field answer and splices the given fragment into the answer object, so each
        // case changes only the reviewer and review fields.
        fun build(answer: String) = ComponentData(DetailsComponentsBuilder(Gson().fromJson(
            """{"answer": {"task": {"id": 7, "isAnswersLimitReached": 2}, "status": "checking", "fields": [{"name": "f", "type": "text", "comment": "c",
            "isMultipleChoiceAllowed": 1}], $answer}}""", AnswerDetailResponse::class.java), HistoryTaskDetailsInteractor()))
        // With an empty reviewer name, admin and integration reviewers get a fixed label, while a
        // manager gets no comments list at all.
        val unnamed = """"reviewer": {"type": "%s", "name": ""}"""
        assertEquals(listOf("Administrator"), build(unnamed.format("admin")).comments())
        assertEquals(listOf("Integration"), build(unnamed.format("integration")).comments())
        assertEquals(null, build(unnamed.format("manager")).comments())
        // A named reviewer with reviewDate 0 and an empty comment yields only the name.
        val named = build(""""reviewer": {"type": "manager", "name": "Anna"}, "reviewDate": 0, "comment": """"")
        assertEquals(listOf("Anna"), named.comments())
        // The key order is asserted, so components must be added in this order. The header gets no
        // CommentComponent or DescriptionComponent for these inputs.
        assertEquals(listOf(IdComponent::class.java, TitleComponent::class.java, IndicatorComponent::class.java,
            CommentsListComponent::class.java, ListComponent::class.java), named.data.keys.toList())
        // The text field row gets these five components and no multiple-choice marker, even though
        // isMultipleChoiceAllowed is 1.
        assertEquals(listOf(ListComponent::class.java, TypeStringComponent::class.java, TitleComponent::class.java,
            IsFileComponent::class.java, TypeFieldComponent::class.java), named.items().single().data.keys.toList())
    }

    @Test
    fun fieldRowsDrawAndOpenTheirFiles() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TasksRouter(activity).startHistoryTaskDetailsScreen(31)
        val list = activity.findViewById<RecyclerView>(R.id.list)
        assertTrue(waitFor { list.childCount == 8 })
        val shown = texts(activity.window.decorView)
        assertTrue(shown.containsAll(listOf("Store", "Answer", "Main street 5", "Anna Lee", "Address checked", "Administrator",
            "Visit date", "Date", "Phone", "Email", "Image", "HEIC, 2.5 MB", "Report", "File", "PDF, 1.2 kB", "Shop window report")))
        // The expected date is produced by the same formatter the screen uses, so locale and time
        // zone cannot make the test fail.
        val reviewDate = HistoryTaskDetailsInteractor().stringProvider.getDateWithTimeFirst(1797249600)
        // The header texts run from the status to the first field title.
        assertEquals(listOf("Declined", "Deleted user", reviewDate, "Retake the photo in daylight"),
            shown.subList(shown.indexOf("Declined"), shown.indexOf("Store")))
        assertTrue(activity.findViewById<View>(R.id.indicator).isShown)
        fun open(row: Int): String? {
            list.getChildAt(row).performClick()
            return shadowOf(activity).nextStartedActivity?.dataString
        }
        // Rows 6 and 7 open the file directly and through the image viewer; row 5 ends with the
        // HEIC file's name, and row 0 starts nothing.
        assertEquals("https://files.elberex.example/report.PDF", open(6))
        assertEquals("https://app.elberex.example/app/image?url=https%3A%2F%2Ffiles.elberex.example%2Freceipt.jpg", open(7))
        assertTrue(open(5)!!.endsWith("window.heic"))
        assertEquals(null, open(0))
    }
}
