package com.elberex.commonresources.data.api

/**
 * A file the server gives: its address and size in bytes (-1 when unknown).
 */
class ApiFile(val url: String?, val size: Long)
