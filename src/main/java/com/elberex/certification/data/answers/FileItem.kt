/*
 * Describes one file attached to an answer, with a flag marking a failed check.
 */
package com.elberex.certification.data.answers

/**
 * A file attached to an answer: its address ([path]), extension and size in bytes.
 */
class FileItem(val id: Int, url: String, ext: String, val size: Long) : Item() {
    val path = url
    val extension = ext
    var error = false
}
