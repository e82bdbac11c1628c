/*
 * Shows a Snackbar from the given view for a short or long time, taking the text directly or from
 * a string resource.
 */
package com.elberex.core.services

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

/**
 * Shows short messages at the bottom of a screen.
 */
object Notifier {

    enum class Length(val duration: Int) {
        SHORT(Snackbar.LENGTH_SHORT),
        LONG(Snackbar.LENGTH_LONG)
    }

    fun notify(view: View, text: String?, length: Length) {
        // Null text shows an empty message.
        Snackbar.make(view, text ?: "", length.duration).show()
    }

    fun notify(view: View, @StringRes text: Int, length: Length) = notify(view, view.context.getString(text), length)
}
