/*
 * Shows a user's name and avatar in a row and passes this holder to the click listener when the
 * row is tapped.
 */
package com.elberex.myteam.screens.materials_tab.task_details.adapter

import android.view.View
import android.widget.TextView
import com.elberex.commonresources.views.ElberexImageComponentView
import com.elberex.myteam.R
import com.elberex.myteam.data.models.ItemModel

class UserViewHolder(view: View, clickListener: (UserViewHolder) -> Unit) : EmptyViewHolder(view) {

    private val image: ElberexImageComponentView = view.findViewById(R.id.user_image)
    private val name: TextView = view.findViewById(R.id.user_name)

    init {
        // Set once in init rather than in bind, so the listener gets the holder itself and not a
        // bound item.
        itemView.setOnClickListener { clickListener(this) }
        image.setPlaceholderRes(R.drawable.ic_avatar_stub)
    }

    override fun bind(item: ItemModel) {
        // An item of any other ItemModel kind leaves the row's views as they were.
        if (item is ItemModel.User) {
            name.text = item.name
            image.setImage(item.avatar)
        }
    }
}
