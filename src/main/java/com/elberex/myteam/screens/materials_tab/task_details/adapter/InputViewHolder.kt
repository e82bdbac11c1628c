/*
 * Binds a text-answer entry: its title, a caption chosen by input type, the answer clipped to
 * three lines, a reviewer comments list and the comment field when commenting is allowed. After
 * layout, an "open full" panel appears only when the laid-out text differs from the bound answer;
 * tapping it lifts the line limit. As in the file holder, the comments adapter's callback scrolls
 * back to this holder's absolute position, and bind calls super first.
 */
package com.elberex.myteam.screens.materials_tab.task_details.adapter

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.gone
import com.elberex.core.string
import com.elberex.core.visible
import com.elberex.myteam.R
import com.elberex.myteam.data.models.ItemModel
import com.elberex.myteam.screens.materials_tab.task_details.ScrollListener

class InputViewHolder(
    view: View,
    scrollListener: ScrollListener
) : CommentInputViewHolder(view) {

    private val title = view.findViewById<TextView>(R.id.item_title)
    private val fieldName = view.findViewById<TextView>(R.id.title_caption)
    private val description = view.findViewById<TextView>(R.id.item_answer)
    private val openFullPanel = view.findViewById<TextView>(R.id.open_full_panel)
    private val commentsList = view.findViewById<RecyclerView>(R.id.comments_list)

    private val commentsAdapter = TaskCommentsAdapter {
        scrollListener.scrollBack(absoluteAdapterPosition)
    }

    init {
        // Hidden until a bind finds comments.
        commentsList.gone()
        commentsList.layoutManager = LinearLayoutManager(view.context)
        commentsList.adapter = commentsAdapter
    }

    override fun bind(item: ItemModel) {
        super.bind(item)
        // Reset on every bind, with the layout's 3-line limit; the layout listener below decides
        // whether to show the panel again.
        openFullPanel.gone()
        description.maxLines = 3
        if (item is ItemModel.ItemModelWithComment.Input) {
            title.text = item.name
            // Any other input type gets the generic answer caption.
            fieldName.text = when (item.inputType) {
                "phone" -> string(itemView.context, R.string.common_phone_placeholder)
                "email" -> string(itemView.context, R.string.common_email_placeholder)
                "date" -> string(itemView.context, R.string.common_ddmmyy_placeholder)
                else -> string(itemView.context, R.string.common_answer_placeholder)
            }
            val descriptionData = item.value
            description.text = descriptionData
            // Once laid out, offer the "open full" panel if the answer text got truncated
            description.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on its first call, so each bind acts once even though every bind
                    // adds a new listener.
                    description.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // With no layout yet, nothing changes and the panel stays hidden from the
                    // reset above.
                    description.layout?.let { layout ->
                        if (layout.text.toString() != descriptionData) {
                            openFullPanel.visible()
                            openFullPanel.setOnClickListener {
                                openFullPanel.gone()
                                // The limit stays lifted until the next bind resets it to 3.
                                description.maxLines = Int.MAX_VALUE
                            }
                        } else {
                            openFullPanel.gone()
                        }
                    }
                }
            })
            // An empty list is still passed, so a recycled holder drops the old comments.
            if (item.reviewerComments.isNotEmpty()) {
                this.commentsList.visible()
                commentsAdapter.setItems(item.reviewerComments)
            } else {
                this.commentsList.gone()
                commentsAdapter.setItems(emptyList())
            }

            if (item.isAllowCommenting) {
                reviewerCommentInput.visible()
            } else {
                reviewerCommentInput.gone()
            }
        }
    }
}
