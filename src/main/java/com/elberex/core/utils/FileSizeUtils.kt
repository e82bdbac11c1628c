/*
 * Formats byte counts with units based on 1000.
 */
package com.elberex.core.utils

import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

object FileSizeUtils {

    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    /**
     * The size in decimal units, as storage is advertised: 1500000 gives "1.5 MB".
     */
    fun readableFileSizeAdvertised(size: Long): String {
        if (size <= 0) return "0 B"
        // The group is the number of whole thousands. 1234 has a log10 of 3.09, giving group 1 and
        // KB, so 1.234 prints as 1.2 KB. Past TB the unit stays TB.
        val group = (log10(size.toDouble()) / 3).toInt().coerceAtMost(units.size - 1)
        return "${DecimalFormat("#,##0.#").format(size / 1000.0.pow(group))} ${units[group]}"
    }
}
