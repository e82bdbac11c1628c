/*
 * Binds reviewer comments to rows that open collapsed, with a button that expands or collapses the
 * text. Whether a comment is expanded lives only in the bound views, so a reused row starts
 * collapsed again on every bind.
 */
package com.elberex.tasks.screens.history_task_detalization.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.data.CommentComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.TitleComponent
import com.elberex.tasks.R

/**
 * Reviewer comments of a field row, two lines each until "read full"; rolling one up sends
 * [ACTION_ROLL_UP] so the screen scrolls back to the row.
 */
internal class TaskCommentsAdapter(private val action: (String) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<ComponentData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_task_history_comment, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The title, description and comment components are required here, and
        // ReviewerCommentBuilder always adds all three.
        val item = items[position].data
        val view = holder.itemView
        val comment = view.findViewById<TextView>(R.id.user_comment)
        val readFull = view.findViewById<TextView>(R.id.read_full)
        view.findViewById<TextView>(R.id.user_name).text = (item[TitleComponent::class.java] as TitleComponent).title
        view.findViewById<TextView>(R.id.comment_date).text = (item[DescriptionComponent::class.java] as DescriptionComponent).description
        comment.text = (item[CommentComponent::class.java] as CommentComponent).comment
        comment.maxLines = COLLAPSED_LINES
        readFull.setText(R.string.common_review_read_full_button)
        // Hidden first, because a reused row may still show the button from its last item.
        readFull.isVisible = false
        // Line count is known only after layout, so the check waits for the posted run; a
        // three-line comment shows the button, a two-line one does not.
        comment.post { readFull.isVisible = comment.lineCount > COLLAPSED_LINES }
        // A new listener on each bind replaces the one left from the row's last item.
        readFull.setOnClickListener {
            // A comment held at exactly COLLAPSED_LINES is collapsed, so the tap expands it;
            // otherwise the tap collapses it.
            val expand = comment.maxLines == COLLAPSED_LINES
            comment.maxLines = if (expand) Int.MAX_VALUE else COLLAPSED_LINES
            readFull.setText(if (expand) R.string.common_roll_up_button else R.string.common_review_read_full_button)
            // Only collapsing calls action; expanding sends nothing.
            if (!expand) action(ACTION_ROLL_UP)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<ComponentData>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    companion object {
        /**
         * HistoryTaskDetailsPresenter.onComponentClick matches this value to scroll to the row.
         */
        const val ACTION_ROLL_UP = "action_roll_up"
        private const val COLLAPSED_LINES = 2
    }
}
