/*
 * Adapter for the task details screen. It maps each ItemModel subtype to a view type and inflates
 * the matching holder for it. Every holder is handled through EmptyViewHolder's bind. Clicks on
 * user, status and file rows send the clicked item to listener. Input, file and multiple-choice
 * holders get the scroll listener. setItems replaces the whole list and redraws it.
 */
package com.elberex.myteam.screens.materials_tab.task_details.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elberex.myteam.R
import com.elberex.myteam.data.models.ItemModel
import com.elberex.myteam.screens.materials_tab.task_details.ScrollListener

class TaskDetailsAdapter(
    private val scrollListener: ScrollListener,
    val listener: (ItemModel) -> Unit
) : RecyclerView.Adapter<EmptyViewHolder>() {

    /**
     * Public and mutable; changes made directly to it bypass the notifyDataSetChanged call in
     * setItems.
     */
    val items: MutableList<ItemModel> = mutableListOf()

    init {
        // With stable ids turned on, RecyclerView matches rows by getItemId rather than by
        // position when the data set changes.
        setHasStableIds(true)
    }

    fun setItems(items: List<ItemModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // The id is the item's hashCode, so equal items share an id. A position outside the list
        // falls back to the base implementation.
        return items.getOrNull(position)?.hashCode()?.toLong() ?: run { super.getItemId(position) }
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so it must cover every ItemModel subtype. Adding a subtype
        // requires a branch here and a view type constant.
        return when (items[position]) {
            is ItemModel.User -> TYPE_USER
            is ItemModel.Status -> TYPE_STATUS
            is ItemModel.ItemModelWithComment.Input -> TYPE_INPUT
            is ItemModel.ItemModelWithComment.File -> TYPE_FILE
            is ItemModel.ItemModelWithComment.MultipleChoice -> TYPE_MULTIPLE_CHOICE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_USER -> UserViewHolder(inflater.inflate(R.layout.item_user_field, parent, false)) {
                // The item is looked up at click time by the holder's current position. getOrNull
                // drops the click when that position is outside the list, for example -1.
                items.getOrNull(it.absoluteAdapterPosition)?.let { item -> listener.invoke(item) }
            }
            TYPE_STATUS -> StatusViewHolder(inflater.inflate(R.layout.item_status_field, parent, false)) {
                items.getOrNull(it.absoluteAdapterPosition)?.let { item -> listener.invoke(item) }
            }
            // Input and multiple-choice rows take no click callback, only the scroll listener.
            TYPE_INPUT -> InputViewHolder(inflater.inflate(R.layout.item_input_field, parent, false), scrollListener)
            TYPE_FILE -> FileViewHolder(inflater.inflate(R.layout.item_file_field, parent, false), scrollListener) {
                items.getOrNull(it.absoluteAdapterPosition)?.let { item -> listener.invoke(item) }
            }
            TYPE_MULTIPLE_CHOICE -> MultiChoiceViewHolder(inflater.inflate(R.layout.item_multiple_field, parent, false), scrollListener)
            else -> EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false))
        }
    }

    override fun onBindViewHolder(holder: EmptyViewHolder, position: Int) {
        // Every holder created above is typed as EmptyViewHolder, so binding goes through its
        // bind(ItemModel).
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    companion object {
        const val TYPE_NONE = 0
        const val TYPE_USER = 1
        const val TYPE_STATUS = 2
        const val TYPE_INPUT = 3
        const val TYPE_FILE = 4
        const val TYPE_IMAGE = 5
        const val TYPE_MULTIPLE_CHOICE = 6
    }
}
