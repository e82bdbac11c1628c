/*
 * bind stores the row before refreshState draws it, so click handlers set up there can read
 * actualData later. Reading actualData before the first bind throws.
 */
package com.elberex.core.data.components

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.data.ComponentData

/**
 * A list row drawn from a [ComponentData]: [actualData] is the one bound last.
 */
abstract class ComponentHolder(view: View) : RecyclerView.ViewHolder(view) {

    lateinit var actualData: ComponentData

    fun bind(data: ComponentData) {
        actualData = data
        refreshState(data)
    }

    abstract fun refreshState(actualData: ComponentData)
}
