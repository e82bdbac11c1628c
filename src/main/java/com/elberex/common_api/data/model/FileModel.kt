package com.elberex.common_api.data.model

/**
 * A file on the server.
 */
class FileModel(val url: String?)
