/*
 * Wraps any result type; the error's code itself may also be absent.
 */
package com.elberex.core.data.api

/**
 * The server's answer: its result under "success", or what went wrong under "error".
 */
class BaseElberexBean<T>(val success: T, val error: Error?) {

    class Error(val code: Int?)
}
