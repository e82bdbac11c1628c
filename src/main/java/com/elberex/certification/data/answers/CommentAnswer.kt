/*
 * Holds a text answer to a question, with its attached files and per-file errors, and decides when
 * the answer counts as complete.
 */
package com.elberex.certification.data.answers

/**
 * A free-text answer with its attached files; [errors] marks the files that failed their check.
 */
class CommentAnswer(
    var userAnswer: String? = null,
    val hint: String? = null,
    val adminComment: String? = null,
    val isExpanded: Boolean = false,
    val isFileAvailable: Boolean = false,
    val isFileRequired: Boolean = false,
    val files: MutableList<FileItem> = mutableListOf(),
    val errors: MutableList<FileError> = mutableListOf(),
) : Item() {

    var error = false

    val userAnswerTrimmed: String get() = userAnswer.orEmpty().trim()

    /**
     * Whitespace-only text counts as empty. When a file is required, at least one file must also
     * be attached. For example, "  " with no files required is not answered.
     */
    val isAnswered: Boolean get() = userAnswerTrimmed.isNotEmpty() && (!isFileRequired || files.isNotEmpty())

    class FileError(val id: Int)
}
