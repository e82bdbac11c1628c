/*
 * Shows one multiple-choice task item in a list: its title, its answer variants in a nested
 * ChooserAdapter list, the user's own comment, reviewer comments and the reviewer comment input
 * inherited from CommentInputViewHolder. The views are found and wired once in init, and bind
 * refills them for each item, because the holder is reused. The local isExpanded flag and the
 * "show all" toggle text are kept in step with the chooser adapter's expand state.
 */
package com.elberex.myteam.screens.materials_tab.task_details.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.gone
import com.elberex.core.toStringLimit
import com.elberex.core.visible
import com.elberex.myteam.R
import com.elberex.myteam.data.models.ItemModel
import com.elberex.myteam.screens.materials_tab.task_details.ScrollListener

/**
 * Only MultipleChoice items fill the views. For other item types, bind only calls super.bind.
 */
class MultiChoiceViewHolder(
        view: View,
        scrollListener: ScrollListener
): CommentInputViewHolder(view) {

    companion object {
        /**
         * The expand toggle is offered only above this count: 4 variants allow expanding, 3 do
         * not.
         */
        const val MIN_VISIBLE_BUTTONS = 3
    }

    private val title = view.findViewById<TextView>(R.id.item_title)
    private val showHideText = view.findViewById<TextView>(R.id.open_full_panel)
    private val list = view.findViewById<RecyclerView>(R.id.list)
    private val userCommentContainer: View = view.findViewById(R.id.user_comment_container)
    private val userComment: TextView = view.findViewById(R.id.user_comment)
    private val commentsList: RecyclerView = view.findViewById(R.id.comments_list)
    /**
     * absoluteAdapterPosition is read when the callback runs, not when the holder is built, so
     * scrolling targets the holder's current position.
     */
    private val commentsAdapter = TaskCommentsAdapter { scrollListener.scrollBack(absoluteAdapterPosition) }
    private var isExpanded: Boolean = false
    init {
        commentsList.gone()
        showHideText.gone()
        showHideText.setTextColor(ContextCompat.getColor(view.context, R.color.secondary))
        // The flag is flipped before toggleExpand, so if the adapter calls the expand listener
        // during the toggle, the label reads the new state.
        showHideText.setOnClickListener {
            isExpanded = !isExpanded
            (list.adapter as? ChooserAdapter)?.toggleExpand()
        }
        list.layoutManager = LinearLayoutManager(view.context)
        list.isFocusableInTouchMode = true
        commentsList.layoutManager = LinearLayoutManager(view.context)
        commentsList.adapter = commentsAdapter
    }

    override fun bind(item: ItemModel) {
        super.bind(item)
        if(item is ItemModel.ItemModelWithComment.MultipleChoice) {
            if(item.comment.isNotEmpty())
                userCommentContainer.visible()
            else
                userCommentContainer.gone()

            userComment.text = item.comment.toStringLimit(4000)

            // A fresh adapter per bind starts collapsed, and so does the flag, so nothing from the
            // previous item carries over to this item.
            isExpanded = false
            // A new adapter is built for each bind, so the nested list never keeps the previous
            // item's selection or expand state. A multiple-choice item passes 1 and a
            // single-choice item passes 0.
            val adapter = ChooserAdapter(
                    multipleChoiceSelections = if (item.isMultipleChoiceAllowed) 1 else 0,
                    allowExpand = (item.answerVariants.size > MIN_VISIBLE_BUTTONS),
                    expandStateChangeListener = {
                        showHideText.visible()
                        if (isExpanded) showHideText.setText(R.string.common_hide_button)
                        else showHideText.setText(R.string.common_show_all_text)
                    }
            )
            list.adapter = adapter
            adapter.setItems(item.answerVariants)
            title.text = item.name
            if(item.reviewerComments.isNotEmpty()) {
                commentsList.visible()
                commentsAdapter.setItems(item.reviewerComments)
            } else {
                commentsList.gone()
                // The list is cleared as well as hidden, so comments from the previously bound
                // item cannot linger in the reused adapter.
                commentsAdapter.setItems(emptyList())
            }
            if (item.isAllowCommenting) reviewerCommentInput.visible() else reviewerCommentInput.gone()
        }
    }
}
