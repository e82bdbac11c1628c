/*
 * Told whether a page finished loading and whether it was the last one.
 */
package com.elberex.core.services

interface OnLoadPageFinishCallback {
    fun onLoadPageFinished(isLastPage: Boolean)
    fun onLoadPageError()
}
