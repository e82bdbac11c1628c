/*
 * Turns a timestamp in seconds into milliseconds and formats it as the time, then the medium date,
 * following the device's locale and its 12/24-hour setting.
 */
package com.elberex.core.services.time

import android.content.Context
import android.text.format.DateFormat
import java.util.Date

/**
 * Formats the server's times (seconds since 1970) as the device's settings say.
 */
class ElberexTimeHandler {

    fun getDateWithTimeFirst(context: Context, date: Long): String = Date(date * 1000).let {
        DateFormat.getTimeFormat(context).format(it) + ", " + DateFormat.getMediumDateFormat(context).format(it)
    }
}
