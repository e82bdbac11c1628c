/*
 * Keeps a reviewer comment field in step with the bound list item. One text watcher, registered
 * once per holder, copies every edit into whichever ItemModelWithComment is currently bound, and
 * bind points the holder at a new item and loads that item's saved comment into the field.
 * Subclasses call bind through super, so the holder already points at the new item before they set
 * up their own views.
 */
package com.elberex.myteam.screens.materials_tab.task_details.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.elberex.commonresources.views.elberex_edit_text.ElberexEditText
import com.elberex.myteam.R
import com.elberex.myteam.data.models.ItemModel

open class CommentInputViewHolder(view: View) : EmptyViewHolder(view) {

    val reviewerCommentInput: ElberexEditText = view.findViewById(R.id.reviewer_comment)
    /**
     * Stays null until a comment-capable item is bound; binding any other item type leaves the
     * earlier reference in place.
     */
    var item: ItemModel.ItemModelWithComment? = null

    init {
        // The watcher reads item at each change, so rebinding needs no new watcher.
        reviewerCommentInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                item?.let { itemModel ->
                    itemModel.reviewerCommentInput = s.toString()
                }
            }

            override fun afterTextChanged(s: Editable) {}

        })
    }

    override fun bind(item: ItemModel) {
        if (item is ItemModel.ItemModelWithComment) {
            this.item = item
            // A recycled holder still shows the previous item's text; this item's own comment
            // replaces it (the watcher copies it back onto the same item).
            reviewerCommentInput.setText(item.reviewerCommentInput)
        }
    }
}
