package com.elberex.core.services.auth

import android.content.Context

/**
 * Keeps the signed-in user's token and the license acceptance.
 */
class AuthStorage(context: Context) {

    private val preferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE)

    var token: String?
        get() = preferences.getString("token", null)
        set(value) = preferences.edit().putString("token", value).apply()

    var isLicenseAccepted: Boolean
        get() = preferences.getBoolean("license_accepted", false)
        set(value) = preferences.edit().putBoolean("license_accepted", value).apply()
}
