/*
 * The text is looked up only when the message is shown. Resource reads its string from the showing
 * context, so it follows that context's language.
 */
package com.elberex.common_utils.notification

import android.content.Context
import androidx.annotation.StringRes

/**
 * A short message a screen shows.
 */
abstract class Message {

    abstract fun text(context: Context): String

    class Resource(@StringRes val id: Int) : Message() {
        override fun text(context: Context): String = context.getString(id)
    }
}
