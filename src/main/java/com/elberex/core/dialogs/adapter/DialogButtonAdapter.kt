/*
 * Lists bottom sheet buttons as plain text rows built in code, with no layout file. Each row shows
 * its button's text in its type's colour and passes clicks to the listener.
 */
package com.elberex.core.dialogs.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.color

/**
 * The buttons of a bottom sheet, one row each; a click hands the button and its position on.
 */
class DialogButtonAdapter(
    private val buttons: List<Button>,
    private val listener: (Button, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        TextView(parent.context).apply {
            // 16 dp in pixels, truncated: at density 1.5 this is 24, and at 1.33 it is 21.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            // Interpreted in sp, so it follows the user's font scale.
            textSize = 16f
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val button = buttons[position]
        with(holder.itemView as TextView) {
            text = button.text
            setTextColor(context.color(button.type.color))
            // The position is read at click time, so it reflects later moves. It is -1
            // (NO_POSITION) if the row is being removed.
            setOnClickListener { listener(button, holder.absoluteAdapterPosition) }
        }
    }

    override fun getItemCount() = buttons.size

    class Button(val id: Int, val text: String, val type: Type) {
        enum class Type(@ColorRes val color: Int) {
            Positive(android.R.color.black),
            Negative(android.R.color.holo_red_dark),
        }
    }
}
