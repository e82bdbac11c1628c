/*
 * Reads and writes three values in the private shared preferences file "auth". Every read goes to
 * the preferences, so a change is seen at once.
 */
package com.elberex.core.services.auth

import android.content.Context

/**
 * Keeps the signed-in user's token, the license acceptance and the biometric sign-in setting.
 */
class AuthStorage(context: Context) {

    private val preferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE)

    /**
     * Setting null stores null for the key, which SharedPreferences treats as removing it, so the
     * getter then answers null.
     */
    var token: String?
        get() = preferences.getString("token", null)
        set(value) = preferences.edit().putString("token", value).apply()

    var isLicenseAccepted: Boolean
        get() = preferences.getBoolean("license_accepted", false)
        set(value) = preferences.edit().putBoolean("license_accepted", value).apply()

    var isBiometricEnabled: Boolean
        get() = preferences.getBoolean("biometric_enabled", false)
        set(value) = preferences.edit().putBoolean("biometric_enabled", value).apply()
}
