/*
 * Shows a task completion result. The presenter sets its texts and may show a warning mark or hide
 * retry, and both buttons report back to it.
 */
package com.elberex.tasks.screens.complete

import android.view.View
import android.widget.TextView
import com.elberex.core.gone
import com.elberex.core.visible
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.tasks.R

class TaskCompleteView : AndroidView<TaskCompletePresenter>() {

    /**
     * These lazy lookups need root, so they work only after onScreenCreate has inflated it.
     */
    private val title: TextView by lazy { root.findViewById(R.id.title) }
    private val subTitle: TextView by lazy { root.findViewById(R.id.subtitle) }
    private val warnImage: View by lazy { root.findViewById(R.id.warn_image) }
    private val retry: View by lazy { root.findViewById(R.id.retry) }

    override fun getLayoutId(): Int = R.layout.screen_task_complete

    /**
     * Runs inside onScreenCreate after root is set, so the retry lookup is first resolved here.
     */
    override fun bindView(view: View) {
        view.findViewById<View>(R.id.all_tasks).setOnClickListener { presenter.onAllTasksBtnClick() }
        retry.setOnClickListener { presenter.onRetryBtnClick() }
    }

    fun setTitleText(text: String) {
        title.text = text
    }

    fun setSubTitleText(text: String) {
        subTitle.text = text
    }

    fun showWarnImage() = warnImage.visible()

    fun hideRetryBtn() = retry.gone()
}
