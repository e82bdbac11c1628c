package com.elberex.core.services

/**
 * The server refused a request with [errorCode].
 */
class UpdateException(val errorCode: Int) : Exception("Error $errorCode")
