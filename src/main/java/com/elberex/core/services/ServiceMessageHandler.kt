/*
 * Receives new push tokens, and messages with their send time and data.
 */
package com.elberex.core.services

/**
 * What the push service hands the app: new tokens and messages.
 */
interface ServiceMessageHandler {
    fun onTokenUpdate(token: String)
    fun onMessageReceived(sentTime: Long, data: Map<String, String>)
}
