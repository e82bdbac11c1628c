/*
 * Maps an app link string to a web link string.
 */
package com.elberex.core.parser

/**
 * Turns an app link into the company's web link.
 */
interface WebUrlFormatter {
    fun format(data: String): String
}
