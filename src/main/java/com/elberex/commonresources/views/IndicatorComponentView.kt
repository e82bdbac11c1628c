/*
 * Fills its whole background with the colour of the status it is given.
 */
package com.elberex.commonresources.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A mark in the colour of a review status.
 */
class IndicatorComponentView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    enum class Status(val color: Int) {
        /**
         * These literals exceed Int's range, so Kotlin types them as Long; toInt keeps the same 32
         * ARGB bits.
         */
        COMPLETED(0xFF43A047.toInt()),
        FAILED(0xFFE53935.toInt()),
        CHECKING(0xFFFFA000.toInt())
    }

    fun setStatus(status: Status) = setBackgroundColor(status.color)
}
