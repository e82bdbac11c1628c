package com.elberex.core.data.api

/**
 * The server's answer: its result under "success".
 */
class BaseElberexBean<T>(val success: T)
