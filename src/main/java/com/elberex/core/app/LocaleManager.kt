package com.elberex.core.app

import android.content.Context
import java.util.Locale

/**
 * Keeps the language the app's interface is shown in.
 */
class LocaleManager(context: Context) {

    private val preferences = context.getSharedPreferences("locale", Context.MODE_PRIVATE)

    val currentLocale: Locale
        get() = preferences.getString("interface", null)?.let { Locale.forLanguageTag(it) } ?: Locale.getDefault()
}
