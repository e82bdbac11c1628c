/*
 * Answers true only when an active network exists and reports itself connected; with no active
 * network it gives false.
 */
package com.elberex.core.services.network

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device is online.
 */
class NetworkStateProvider(private val context: Context) {

    @Suppress("DEPRECATION")
    fun isConnected(): Boolean =
        context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true
}
