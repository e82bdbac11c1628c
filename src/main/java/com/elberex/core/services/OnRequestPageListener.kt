/*
 * Asks for a page by its number; the result comes back through the callback.
 */
package com.elberex.core.services

/**
 * Loads one page of a list and tells [onLoadCallback] how it went.
 */
interface OnRequestPageListener {
    fun onLoadPage(page: Int, onLoadCallback: OnLoadPageFinishCallback)
}
