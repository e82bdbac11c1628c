/*
 * Turns a server error code into user-facing text, with one special case for connection errors.
 */
package com.elberex.authorization

import android.content.Context

/**
 * The text shown for an error code.
 */
class ErrorHandler(private val context: Context) {

    /**
     * Code 50001 picks the connection-error text; every other code falls back to the generic
     * unknown-error text.
     */
    fun getStringForErrorWithContext(code: Int): String = context.getString(
        if (code == 50001) R.string.common_internet_connect_error_alert_text else R.string.auth_error_unknown_text
    )
}
