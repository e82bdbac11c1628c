/*
 * Reads a path's extension and size; File.length gives 0 for a missing file.
 */
package com.elberex.core.utils

import java.io.File

object FileUtils {

    /**
     * These units are based on 1024, unlike those in FileSizeUtils.
     */
    const val ONE_KB_IN_BYTE = 1024.0
    const val ONE_MB_IN_BYTE = ONE_KB_IN_BYTE * 1024

    /**
     * The lower-case extension of the file name in [path]; empty when it has none.
     */
    fun getExtension(path: String): String = path.substringAfterLast('/').substringAfterLast('.', "").lowercase()

    fun getSizeInBytes(path: String): Long = File(path).length()
}
