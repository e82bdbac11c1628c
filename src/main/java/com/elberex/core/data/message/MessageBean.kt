package com.elberex.core.data.message

/**
 * A message of the company's admin channel; [date] in seconds.
 */
class MessageBean(val id: Int, val text: String, val date: Long)
