/*
 * Shows module names as a list of TextViews and hands a tapped module to the listener. setItems
 * replaces the whole list and redraws every row.
 */
package com.elberex.myteam.screens.materials_tab.module_list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elberex.myteam.R
import com.elberex.myteam.data.models.MaterialModuleModel

class MaterialModuleListAdapter(
    private val listener: (MaterialModuleModel) -> Unit
) : RecyclerView.Adapter<MaterialModuleListAdapter.Holder>() {

    private val items = mutableListOf<MaterialModuleModel>()

    fun setItems(items: List<MaterialModuleModel>) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // don't reach the adapter.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_material_module, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.name
        // The listener is set again on every bind, so a recycled row reports the item it shows
        // now.
        holder.title.setOnClickListener { listener(item) }
    }

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)
}
