/*
 * Shows one past answer as a header with the review status, reviewer, date and comment, above a
 * list of the answer's fields. The presenter fills it through setHeader and setItems, and the
 * list's adapter sends row clicks straight to the presenter.
 */
package com.elberex.tasks.screens.history_task_detalization

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.commonresources.views.IndicatorComponentView
import com.elberex.core.data.ComponentData
import com.elberex.core.services.Notifier
import com.elberex.core.string
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.tasks.R
import com.elberex.tasks.screens.history_task_detalization.adapter.HistoryTaskDetailsAdapter

class HistoryTaskDetailsView : AndroidView<HistoryTaskDetailsPresenter>() {

    private val list: RecyclerView by lazy { root.findViewById(R.id.list) }
    /**
     * Built on first use with the presenter as click listener, so the presenter must be set before
     * bindView runs.
     */
    private val adapter by lazy { HistoryTaskDetailsAdapter(presenter) }

    override fun getLayoutId(): Int = R.layout.screen_history_task_details

    override fun bindView(view: View) {
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    /**
     * The answer's review above the fields: the status mark and word, the reviewer, the date and
     * the comment, each only when given.
     */
    fun setHeader(status: String?, reviewer: String?, date: String?, comment: String?) {
        // A non-null status that is none of the known ones still gets the completed mark.
        root.findViewById<IndicatorComponentView>(R.id.indicator).let {
            it.isVisible = status != null
            it.setStatus(when (status) {
                "failed" -> IndicatorComponentView.Status.FAILED
                "checking" -> IndicatorComponentView.Status.CHECKING
                else -> IndicatorComponentView.Status.COMPLETED
            })
        }
        // Any other status, null included, gets null text, which show hides.
        show(R.id.status_text, when (status) {
            "completed" -> string(R.string.common_accepted_status_text)
            "failed" -> string(R.string.common_declined_status_text)
            "checking" -> string(R.string.common_under_check_text)
            else -> null
        })
        show(R.id.user_name, reviewer)
        show(R.id.comment_date, date)
        show(R.id.user_comment, comment)
    }

    /**
     * Null or empty text hides the view, so missing header parts take no space.
     */
    private fun show(id: Int, text: String?) = root.findViewById<TextView>(id).let {
        it.text = text
        it.isVisible = !text.isNullOrEmpty()
    }

    fun setItems(items: List<ComponentData>) = adapter.setItems(items)

    /**
     * Scrolls to the row holding item, found by its index in the adapter's list.
     */
    fun scrollTo(item: ComponentData) = list.scrollToPosition(adapter.items.indexOf(item))

    fun showToast(text: String?) = Notifier.notify(root, text, Notifier.Length.LONG)
}
