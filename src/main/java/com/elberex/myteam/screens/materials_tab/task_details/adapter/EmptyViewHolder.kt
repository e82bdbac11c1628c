/*
 * Base holder whose bind does nothing, for subclasses to override per ItemModel kind; lazyInject
 * fetches a dependency from the app assembly on first use.
 */
package com.elberex.myteam.screens.materials_tab.task_details.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.app.BaseApp
import com.elberex.myteam.data.models.ItemModel

open class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    open fun bind(item: ItemModel) {}

    protected inline fun <reified T> lazyInject(): Lazy<T> = lazy { BaseApp.getApplication().assembly.getInstance(T::class.java) }
}
