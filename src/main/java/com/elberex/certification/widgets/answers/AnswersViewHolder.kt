/*
 * Base of answer rows: bind stores the item and both flags before it calls update, so update and
 * any later event on the row read the values of the latest bind.
 */
package com.elberex.certification.widgets.answers

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a question's answers: [update] draws [actualItem] while answering or, when
 * [isShowAnswers], for review.
 */
abstract class AnswersViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    var actualItem: T? = null
    var isShowAnswers = false
    var isSelected = false

    fun bind(item: T, isShowAnswers: Boolean, isSelected: Boolean) {
        actualItem = item
        this.isShowAnswers = isShowAnswers
        this.isSelected = isSelected
        update(item)
    }

    abstract fun update(item: T)
}
