/*
 * Draws a light grey line one dp thick at the bottom of each visible row, from 16 dp in to the
 * right edge, unless skip says otherwise for that row's adapter position.
 */
package com.elberex.core.view.decorators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

/**
 * A thin line under each row, indented as rows without an image are, except under the rows [skip] picks.
 */
class StubPaddingNoImageLineDecorator(
    context: Context, private val skip: (position: Int, parent: RecyclerView) -> Boolean
) : RecyclerView.ItemDecoration() {

    private val density = context.resources.displayMetrics.density
    private val paint = Paint().apply {
        color = Color.LTGRAY
        strokeWidth = density
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // During removal animations the position can be RecyclerView.NO_POSITION, so skip must
            // handle -1.
            if (skip(parent.getChildAdapterPosition(child), parent)) continue
            val y = child.bottom.toFloat()
            // With a density of 2, the line starts 32 px in and is 2 px thick.
            c.drawLine(16 * density, y, parent.width.toFloat(), y, paint)
        }
    }
}
