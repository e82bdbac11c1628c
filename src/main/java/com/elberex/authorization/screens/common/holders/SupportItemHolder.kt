/*
 * Binds one row of the support list: a title, a placeholder image, an optional counter badge and
 * an arrow. A tap anywhere on the row goes to the click listener with the item that was bound
 * last.
 */
package com.elberex.authorization.screens.common.holders

import android.view.View
import com.elberex.authorization.R
import com.elberex.authorization.data.models.SupportItemModel
import com.elberex.authorization.screens.login_help.OnItemClickListener
import com.elberex.commonresources.views.CounterBadge
import com.elberex.commonresources.views.ElberexImageComponentView

class SupportItemHolder(view: View, clickListener: OnItemClickListener) : SupportItemTextHolder(view) {

    /**
     * Null until the first bind, so a tap before then does nothing, because the listener is only
     * called through let.
     */
    private var actualData: SupportItemModel? = null

    init {
        view.setOnClickListener { actualData?.let(clickListener::onItemClick) }
    }

    override fun bind(actualData: SupportItemModel) {
        val image = itemView.findViewById<ElberexImageComponentView>(R.id.image)
        val arrow = itemView.findViewById<View>(R.id.arrow)
        val badge = itemView.findViewById<CounterBadge>(R.id.item_counter)

        this.actualData = actualData

        title.setText(actualData.title)
        image?.setPlaceholderRes(actualData.image)
        image.setImage(null)

        // Counts of zero or less become null. For example, a count of 3 shows the badge with 3,
        // while a count of 0 hides the badge with GONE.
        val count = actualData.count.takeIf { it > 0 }
        badge.apply {
            visibility = count?.let { setCount(it); View.VISIBLE } ?: View.GONE
        }
        // Only these support item types keep the arrow
        if (actualData.type !in arrayOf("email", "chat", "password"))
            arrow?.visibility = View.GONE
        else
            arrow?.visibility = View.VISIBLE
    }
}
