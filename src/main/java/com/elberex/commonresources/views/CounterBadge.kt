/*
 * setCount only sets the text, in decimal, and never hides the view: a count of zero shows "0".
 */
package com.elberex.commonresources.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A round badge with a count of unread items.
 */
class CounterBadge(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun setCount(count: Int) {
        text = count.toString()
    }
}
