package com.elberex.core

import android.widget.TextView
import io.noties.markwon.Markwon

/**
 * Shows markdown [text] rendered in this view.
 */
fun TextView.toMarkDown(text: String?) {
    Markwon.create(context).setMarkdown(this, text ?: "")
}
