/*
 * Adapts a fixed list of support options to RecyclerView rows. Each row is inflated from
 * item_support and given the click listener.
 */
package com.elberex.authorization.screens.login_help

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elberex.authorization.R
import com.elberex.authorization.data.models.SupportItemModel
import com.elberex.authorization.screens.common.holders.SupportItemHolder

class SupportItemsAdapter(
    private val items: List<SupportItemModel>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<SupportItemHolder>() {

    /**
     * The layout is inflated with attachToRoot set to false, because RecyclerView attaches the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SupportItemHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_support, parent, false), listener
    )

    override fun onBindViewHolder(holder: SupportItemHolder, position: Int) = holder.bind(items[position])

    /**
     * The list is fixed for the adapter's lifetime; new items come with a new adapter.
     */
    override fun getItemCount() = items.size
}
