/*
 * Persists the list of verification steps in private shared preferences, as one comma-joined
 * string.
 */
package com.elberex.authorization.services

import android.content.Context

/**
 * Keeps the verification steps ("info", ...) the signed-in user still has to pass, in order.
 */
class UserVerificationStorage(context: Context) {

    private val preferences = context.getSharedPreferences("verification", Context.MODE_PRIVATE)

    var screens: List<String>
        get() = preferences.getString("screens", "")!!.split(",").filter { it.isNotEmpty() }
        set(value) = preferences.edit().putString("screens", value.joinToString(",")).apply()

    fun removeScreen(screen: String) {
        // Only the first occurrence of the step is removed.
        screens = screens - screen
    }
}
