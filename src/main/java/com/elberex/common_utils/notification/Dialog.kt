/*
 * A dialog built late: create makes the platform dialog only once a context exists.
 */
package com.elberex.common_utils.notification

import android.content.Context

/**
 * A dialog a screen shows.
 */
abstract class Dialog {
    abstract fun create(context: Context): android.app.Dialog
}
