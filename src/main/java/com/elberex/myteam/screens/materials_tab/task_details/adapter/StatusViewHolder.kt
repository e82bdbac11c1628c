/*
 * Shows the review status of a task: a status label and indicator, the reviewer and date, and a
 * reviewer comment that can be expanded and collapsed. bind resets the expand state, then calls
 * setStatus and setComment and wires the two buttons. updateCommentField toggles between
 * COMMENT_COLLAPSED_LINES and unlimited lines, and isExpandedComponent is the state that
 * setComment's deferred check and the toggle share.
 */
package com.elberex.myteam.screens.materials_tab.task_details.adapter

import android.view.View
import android.widget.TextView
import com.elberex.commonresources.views.IndicatorComponentView
import com.elberex.core.gone
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.string
import com.elberex.core.toMarkDown
import com.elberex.core.visible
import com.elberex.myteam.R
import com.elberex.myteam.data.models.ItemModel

class StatusViewHolder(
    view: View,
    val clickListener: (StatusViewHolder) -> Unit
) : EmptyViewHolder(view) {

    /**
     * Resolved lazily, so the lookup happens on the first bind that formats a date.
     */
    private val timeFormatter: ElberexTimeHandler by lazyInject()
    private val statusText: TextView = view.findViewById(R.id.status_text)
    private val date: TextView = view.findViewById(R.id.reviewer_data)
    private val indicator: IndicatorComponentView = view.findViewById(R.id.indicator)
    private val commentContainer: View = view.findViewById(R.id.comment_container)
    private val commentTextView: TextView = view.findViewById(R.id.reviewer_comment)
    private val btnReadFull: TextView = view.findViewById(R.id.read_full)
    private val btnAboutTask: TextView = view.findViewById(R.id.about_task)
    private var isExpandedComponent: Boolean = false


    override fun bind(item: ItemModel) {
        // This reset runs before the type check, so a recycled holder always starts collapsed with
        // the "read full" label.
        btnReadFull.gone()
        isExpandedComponent = false
        commentTextView.maxLines = COMMENT_COLLAPSED_LINES
        btnReadFull.text = itemView.context.getString(R.string.common_review_read_full_button)
        if (item is ItemModel.Status) {
            setStatus(item.status)
            val datestr = timeFormatter.getDateWithTimeFirst(itemView.context, item.date)
            val reviewerStr = item.reviewer?.run {
                // A deleted reviewer wins over everything. A non-empty name comes next. Otherwise
                // ADMIN and INTEGRATION both get the administrator label, and MANAGER falls back
                // to the name, which is empty at this point, so it yields "". No reviewer also
                // yields "".
                when {
                    isDeleted -> itemView.context.getString(R.string.common_comments_user_deleted_text)
                    name.isNotEmpty() -> name
                    else -> when (type) {
                        ItemModel.Status.Reviewer.Type.ADMIN -> itemView.context.getString(R.string.badges_administrator_text)
                        ItemModel.Status.Reviewer.Type.INTEGRATION -> itemView.context.getString(R.string.badges_administrator_text)
                        ItemModel.Status.Reviewer.Type.MANAGER -> name
                        else -> ""
                    }
                }
            } ?: ""

            // With a reviewer, the text reads "Name" on one line and the date below it. Without
            // one, only the date shows.
            date.text = if (reviewerStr.isNotEmpty())
                "$reviewerStr\n$datestr"
            else
                datestr

            setComment(item.comment)
            // The lambda captures this item's comment, so a later tap re-renders the text bound
            // here.
            btnReadFull.setOnClickListener { updateCommentField(item.comment) }
            btnAboutTask.setOnClickListener { clickListener(this) }
        }
    }

    fun setStatus(status: String) {
        // The date stays hidden unless the status is "completed" or "failed". An unrecognised
        // status gets an empty label but the COMPLETED indicator.
        date.gone()
        statusText.text = when (status) {
            "completed" -> {
                date.visible()
                itemView.context.string(R.string.common_accepted_status_text)
            }
            "failed" -> {
                date.visible()
                itemView.context.string(R.string.common_declined_status_text)
            }
            "checking" -> itemView.context.string(R.string.common_under_check_text)
            else -> ""
        }
        val indicatorState = when (status) {
            "completed" -> IndicatorComponentView.Status.COMPLETED
            "failed" -> IndicatorComponentView.Status.FAILED
            "checking" -> IndicatorComponentView.Status.CHECKING
            else -> IndicatorComponentView.Status.COMPLETED
        }
        indicator.setStatus(indicatorState)

    }

    fun setComment(comment: String) {
        if (comment.isNotEmpty()) {
            commentContainer.visible()
            // The check is deferred with post. When toMarkDown returns false, the button stays
            // visible only while expanded, so an expanded comment can still be collapsed.
            commentTextView.post {
                if (commentTextView.toMarkDown(comment))
                    btnReadFull.visible()
                else
                    if (isExpandedComponent)
                        btnReadFull.visible()
                    else
                        btnReadFull.gone()
            }
        } else {
            commentContainer.gone()
        }

    }

    /**
     * Each call flips between collapsed and fully expanded, swaps the button label to match, and
     * renders the comment again under the new maxLines. toMarkDown's return value is ignored here.
     */
    fun updateCommentField(comment: String) {
        if (isExpandedComponent) {
            isExpandedComponent = false
            commentTextView.maxLines = COMMENT_COLLAPSED_LINES
            btnReadFull.text = itemView.context.getString(R.string.common_review_read_full_button)
        } else {
            isExpandedComponent = true
            commentTextView.maxLines = Int.MAX_VALUE
            btnReadFull.text = itemView.context.getString(R.string.common_roll_up_button)
        }
        commentTextView.toMarkDown(comment)
    }

    companion object {
        /**
         * This is the maxLines value for a collapsed comment, used on every bind and whenever the
         * comment is collapsed.
         */
        const val COMMENT_COLLAPSED_LINES = 6
    }
}
