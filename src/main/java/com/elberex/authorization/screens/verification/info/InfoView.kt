/*
 * Renders the verification info screen. It shows a step counter, a list of InfoAdapter rows, a
 * send button and a progress indicator. Views are looked up lazily from the root after inflation.
 * bindView builds the adapter with the presenter as its listener, so every row edit and click goes
 * back to the presenter. The remaining methods are commands the presenter calls.
 */
package com.elberex.authorization.screens.verification.info

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.elberex.authorization.R
import com.elberex.core.data.AdapterPositionComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.gone
import com.elberex.core.services.Notifier
import com.elberex.core.string
import com.elberex.core.view.ElberexToolbar
import com.elberex.core.visible
import com.elberex.screens.android.screen.list.ListAndroidView
import javax.inject.Inject

class InfoView @Inject constructor() : ListAndroidView<InfoPresenter>() {

    private val toolbar: ElberexToolbar by lazy { root.findViewById(R.id.toolbar) }
    private val step: TextView by lazy { root.findViewById(R.id.step) }
    private val send: View by lazy { root.findViewById(R.id.send) }
    private val progress: View by lazy { root.findViewById(R.id.progress) }
    private lateinit var adapter: InfoAdapter

    override fun getLayoutId() = R.layout.screen_verification_info

    override fun bindView(view: View) {
        super.bindView(view)
        // The adapter exists only after bindView, so setData and refreshItem must not be called
        // earlier.
        adapter = InfoAdapter(presenter)
        recyclerView.adapter = adapter
        toolbar.setNavigationOnClickListener { presenter.back() }
        send.setOnClickListener { presenter.onSendBtnClick() }
    }

    fun setProgress(current: Int, max: Int) {
        // Fills the step format string with the current and max steps, for example 2 and 3.
        step.text = context.getString(R.string.auth_info_step_text, current, max)
    }

    /**
     * Shows [items], each one told its position in the list.
     */
    fun setData(items: List<ComponentData>) {
        // This tags the caller's items in place: the third item gets AdapterPositionComponent(2),
        // so a row can report where it sits.
        items.forEachIndexed { position, item -> item += AdapterPositionComponent(position) }
        // The adapter keeps its own copy of the list; later changes to the caller's list show only
        // after another setData.
        adapter.items = items.toList()
        adapter.notifyDataSetChanged()
    }

    /**
     * Redraws one row after its data changes, without rebinding the whole list.
     */
    fun refreshItem(position: Int) = adapter.notifyItemChanged(position)

    fun scrollToPosition(position: Int) = recyclerView.scrollToPosition(position)

    fun fadeInProgress() = progress.visible()

    fun fadeOutProgress() = progress.gone()

    fun enableSendBtn() {
        send.isEnabled = true
    }

    fun disableSendBtn() {
        send.isEnabled = false
    }

    fun hideKeyboard() {
        // Uses the root's window token, so the keyboard closes whichever field of the screen had
        // focus.
        context.getSystemService(InputMethodManager::class.java).hideSoftInputFromWindow(root.windowToken, 0)
    }

    /**
     * Shown for a long duration, anchored to the screen's root view.
     */
    fun showToast(text: String?) = Notifier.notify(root, text, Notifier.Length.LONG)

    fun showNetworkError() = showToast(string(R.string.common_internet_connect_error_alert_text))

    fun showInvalidFieldError() = showToast(string(R.string.auth_info_invalid_fields_text))
}
