/*
 * Adapter for the list of reviewer comments on a task. It inflates a TaskCommentHolder for each
 * row, passing along the shared scrollBack callback, and binds each row from its own list.
 */
package com.elberex.myteam.screens.materials_tab.task_details.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elberex.myteam.R
import com.elberex.myteam.data.models.ItemModel

class TaskCommentsAdapter(
    private val scrollBack: (position: Int) -> Unit
) : RecyclerView.Adapter<TaskCommentHolder>() {
    private val items = mutableListOf<ItemModel.ItemModelWithComment.ReviewerCommentModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskCommentHolder {
        val inflater = LayoutInflater.from(parent.context)
        return TaskCommentHolder(inflater.inflate(R.layout.item_task_comment, parent, false), scrollBack)
    }

    override fun onBindViewHolder(holder: TaskCommentHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Replaces the contents without calling any notify method, so the RecyclerView shows the new
     * list only after the caller notifies it.
     */
    fun setItems(items: List<ItemModel.ItemModelWithComment.ReviewerCommentModel>) {
        this.items.clear()
        this.items.addAll(items)
    }
}
