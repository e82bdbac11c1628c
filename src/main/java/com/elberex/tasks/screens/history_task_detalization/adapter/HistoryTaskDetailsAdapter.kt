/*
 * Holds an answer's field rows as component data and binds each one to a holder chosen by the
 * field's type, passing the listener on for clicks.
 */
package com.elberex.tasks.screens.history_task_detalization.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elberex.core.data.ComponentData
import com.elberex.core.data.TypeFieldComponent
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.tasks.R
import androidx.recyclerview.widget.RecyclerView

/**
 * The fields of an answer: file and image fields as file rows, the others as input values.
 */
@OptIn(ExperimentalStdlibApi::class)
internal class HistoryTaskDetailsAdapter(private val listener: OnComponentClickListener) :
    RecyclerView.Adapter<ComponentHolder>() {

    /**
     * Public so the view can find a row's position when scrolling to it.
     */
    val items = ArrayList<ComponentData>()

    /**
     * Type 1 for file and image fields; 0 for all others, including rows without a
     * TypeFieldComponent.
     */
    override fun getItemViewType(position: Int): Int =
        if ((items[position].data[TypeFieldComponent::class.java] as? TypeFieldComponent)?.type in listOf("file", "image")) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each type gets its own layout and holder, and both get the listener.
        return if (viewType == 1) FieldFileHolder(inflater.inflate(R.layout.item_history_field_file, parent, false), listener)
        else FieldInputValueHolder(inflater.inflate(R.layout.item_history_field_input, parent, false), listener)
    }

    override fun onBindViewHolder(holder: ComponentHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    /**
     * Replaces all rows and redraws the whole list.
     */
    fun setItems(items: List<ComponentData>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
