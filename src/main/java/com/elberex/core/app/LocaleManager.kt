/*
 * Keeps two language choices in the "locale" preferences. The interface language falls back to the
 * device default, and the content language falls back to the interface language. For example, with
 * nothing saved on a German device, both read as German until one is set.
 */
package com.elberex.core.app

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Keeps the language the app's interface is shown in, and the one its content is asked in.
 */
class LocaleManager(private val context: Context) {

    private val preferences = context.getSharedPreferences("locale", Context.MODE_PRIVATE)

    val interfaceLocales: List<Locale> = listOf("en", "de", "fr").map(Locale::forLanguageTag)

    val contentLocales: List<Locale> = listOf("en", "de", "fr", "es", "it").map(Locale::forLanguageTag)

    /**
     * Setting it also shows the app's resources in that language.
     */
    var currentLocale: Locale
        get() = preferences.getString("interface", null)?.let { Locale.forLanguageTag(it) } ?: Locale.getDefault()
        set(value) {
            preferences.edit().putString("interface", value.toLanguageTag()).apply()
            // Also changes the JVM default, so the getter's fallback and later default-locale
            // formatting follow the new choice. The value is not checked against interfaceLocales.
            Locale.setDefault(value)
            val resources = context.resources
            resources.updateConfiguration(Configuration(resources.configuration).apply { setLocale(value) }, resources.displayMetrics)
        }

    var contentLocale: Locale
        get() = preferences.getString("content", null)?.let { Locale.forLanguageTag(it) } ?: currentLocale
        set(value) = preferences.edit().putString("content", value.toLanguageTag()).apply()
}
