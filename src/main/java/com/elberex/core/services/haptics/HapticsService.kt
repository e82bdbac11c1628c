/*
 * Stores an on/off setting in the private "haptics" preferences, on by default, and gives a
 * key-press haptic on a view only while the setting is on.
 */
package com.elberex.core.services.haptics

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View

/**
 * Gives haptic feedback on taps while the user's haptics setting is on.
 */
class HapticsService(context: Context) {

    private val preferences = context.getSharedPreferences("haptics", Context.MODE_PRIVATE)

    var isEnabled: Boolean
        get() = preferences.getBoolean("enabled", true)
        set(value) = preferences.edit().putBoolean("enabled", value).apply()

    fun trigger(view: View) {
        if (isEnabled) view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }
}
