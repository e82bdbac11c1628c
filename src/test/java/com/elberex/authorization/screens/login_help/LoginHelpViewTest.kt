/*
 * Tests the login help screen and its row holder. Three chat messages are added to
 * MessagesProvider before the screen opens, so the chat row carries a count badge of 3. The list
 * is then awaited until it has four rows. The tests check row texts, badge and arrow visibility,
 * and the intent that each row's tap starts. They also check that a holder reports only the item
 * it was last bound to.
 */
package com.elberex.authorization.screens.login_help

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elberex.app.MainActivity
import com.elberex.authorization.AuthRouter
import com.elberex.authorization.R
import com.elberex.authorization.data.models.SupportItemModel
import com.elberex.authorization.screens.common.holders.SupportItemHolder
import com.elberex.core.app.BaseApp
import com.elberex.core.data.message.MessageBean
import com.elberex.core.providers.admin_channel.MessagesProvider
import com.elberex.stubs.StartApp.Companion.texts
import com.elberex.stubs.StartApp.Companion.waitFor
import com.elberex.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginHelpViewTest {

    private val server = StubServer().start()
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @After
    fun tearDown() = server.stop()

    private fun openScreen(): RecyclerView {
        // The MessageBean ids are 0, 1 and 2, taken from repeat's index; three added messages give
        // the badge text 3.
        repeat(3) { BaseApp.getApplication().assembly.getInstance(MessagesProvider::class.java).addObject(MessageBean(it, "Hi", 0)) }
        AuthRouter(activity).startLoginHelpScreen()
        val list = activity.findViewById<RecyclerView>(R.id.support_list)
        // Four rows: email, chat, password restore and the working-hours note.
        waitFor { list.childCount == 4 }
        return list
    }

    private fun RecyclerView.row(index: Int) = getChildAt(index)

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Returns null if the tap started nothing, as for the working-hours row.
     */
    private fun tap(list: RecyclerView, index: Int): Intent? {
        list.row(index).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun listsTheSupportOptionsWithBadgesAndArrows() {
        val list = openScreen()
        assertEquals(listOf("Write to support", "Chat with support", "3", "Restore password",
            "Support answers on weekdays, 9:00 to 18:00"), texts(list))
        // Rows run email, chat, restore, note; only chat has a counter, and the note row has no
        // arrow.
        assertEquals(listOf(false, true, false, false), (0..3).map { list.row(it).shown(R.id.item_counter) })
        assertEquals(listOf(true, true, true, false), (0..3).map { list.row(it).shown(R.id.arrow) })
    }

    @Test
    fun aTapActsOnTheRowType() {
        val list = openScreen()
        val mail = tap(list, 0)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:support@elberex.example", mail.dataString)
        assertEquals("https://app.elberex.example/app/support", tap(list, 1)!!.dataString)
        assertEquals("https://app.elberex.example/app/password/restore", tap(list, 2)!!.dataString)
        // The note row is not actionable, so no intent is started.
        assertNull(tap(list, 3))
    }

    @Test
    fun holderReportsItsCurrentItemAndNothingBeforeBind() {
        val taps = mutableListOf<String>()
        val view = LayoutInflater.from(activity).inflate(R.layout.item_support, null)
        val holder = SupportItemHolder(view, object : OnItemClickListener {
            override fun onItemClick(item: SupportItemModel) { taps += item.type }
        })
        // Clicked before any bind, this must report nothing.
        view.performClick()
        // Two binds then one click show that the listener gets the latest item, chat, not the
        // first.
        holder.bind(SupportItemModel(R.string.auth_login_help_email_text, R.drawable.ic_support_email, 0, "email"))
        holder.bind(SupportItemModel(R.string.auth_login_help_chat_text, R.drawable.ic_support_chat, 0, "chat"))
        view.performClick()
        assertEquals(listOf("chat"), taps)
    }
}
