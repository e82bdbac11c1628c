package com.elberex.commonresources.data.api

/**
 * A file the server gives: its address and size in bytes (-1 when unknown).
 */
class ApiFile(val url: String?, val size: Long) {

    /**
     * The last part of the address: the file's name, with the address's query if it has one.
     */
    val fileName: String get() = url.orEmpty().substringAfterLast('/')
}
