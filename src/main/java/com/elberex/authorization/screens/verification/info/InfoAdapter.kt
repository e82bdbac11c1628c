/*
 * Binds verification info rows that are stored as ComponentData. Each row shows either an EditText
 * for typed values or a clickable TextView for drop-down values. Edits are written straight back
 * into the row's UserInputComponent and reported to the listener as "update"; taps on drop-down
 * values are reported as "click". Every row must carry a UserInputComponent, because it is cast
 * without a check.
 */
package com.elberex.authorization.screens.verification.info

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.elberex.authorization.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IsErrorComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.UserInputComponent
import com.elberex.core.data.components.OnComponentClickListener

/**
 * The info rows: a typed value, or a group picked from a drop-down; rows with an error show in red.
 */
class InfoAdapter(private val listener: OnComponentClickListener) : RecyclerView.Adapter<InfoAdapter.Holder>() {

    /**
     * InfoView.setData replaces this list and calls notifyDataSetChanged itself; the adapter never
     * changes it.
     */
    var items: List<ComponentData> = emptyList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_verification_info, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(items[position])

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {

        // The listeners set in init read this field, so it must be assigned before the first text
        // change. bind assigns it before calling setText.
        private lateinit var item: ComponentData
        private val title: TextView = view.findViewById(R.id.title)
        private val input: EditText = view.findViewById(R.id.input)
        private val value: TextView = view.findViewById(R.id.value)
        // The title's original colors are saved once, so a row that no longer has an error gets
        // its normal color back after the view is reused.
        private val titleColors = title.textColors

        init {
            // This also fires when bind calls setText. It then writes the same text back into the
            // row just bound and reports an "update".
            input.doAfterTextChanged {
                (item.data[UserInputComponent::class.java] as UserInputComponent).input = it.toString()
                listener.onComponentClick(item, "update")
            }
            value.doAfterTextChanged { listener.onComponentClick(item, "update") }
            // Only the drop-down value is clickable; typed rows report changes only.
            value.setOnClickListener { listener.onComponentClick(item, "click") }
        }

        fun bind(item: ComponentData) {
            this.item = item
            // A row is a drop-down only when its TypeStringComponent type is exactly "dropdown"; a
            // missing component means a typed row.
            val dropdown = (item.data[TypeStringComponent::class.java] as? TypeStringComponent)?.type == "dropdown"
            val text = (item.data[UserInputComponent::class.java] as UserInputComponent).input
            title.text = (item.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description
            if (item.contains(IsErrorComponent)) title.setTextColor(Color.RED) else title.setTextColor(titleColors)
            input.isVisible = !dropdown
            value.isVisible = dropdown
            // Only the visible widget gets the text, so the hidden one keeps whatever an earlier
            // row left in it.
            if (dropdown) value.text = text else input.setText(text)
        }
    }
}
