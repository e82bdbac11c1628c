/*
 * Subclasses the common Message, so screens show it through showMessage. NoNetworkError uses the
 * same connection-error string that EmptyFrameView shows.
 */
package com.elberex.core.experemental.screens.notification

import android.content.Context
import com.elberex.core.R

abstract class Message : com.elberex.common_utils.notification.Message() {

    class NoNetworkError : Message() {
        override fun text(context: Context): String = context.getString(R.string.common_internet_connect_error_alert_text)
    }
}
