/*
 * The base holder for a support row. It finds the title view once, when the holder is created, and
 * leaves filling it from a SupportItemModel to subclasses.
 */
package com.elberex.authorization.screens.common.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elberex.authorization.R
import com.elberex.authorization.data.models.SupportItemModel

abstract class SupportItemTextHolder(view: View) : RecyclerView.ViewHolder(view) {

    protected val title: TextView = view.findViewById(R.id.title)

    abstract fun bind(actualData: SupportItemModel)
}
