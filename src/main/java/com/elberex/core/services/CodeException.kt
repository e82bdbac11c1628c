package com.elberex.core.services

/**
 * A failure the server answered with an error [code].
 */
class CodeException(val code: Int, message: String?) : RuntimeException(message)
