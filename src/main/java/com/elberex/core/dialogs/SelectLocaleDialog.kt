/*
 * Locale pickers built on a single-choice confirm bottom sheet, with one button per locale
 * labelled by its language name. Each of the two subclasses reads the LocaleManager's current
 * interface or content locale as the preselected one, at construction time.
 */
package com.elberex.core.dialogs

import android.content.Context
import androidx.annotation.StringRes
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.app.LocaleManager
import com.elberex.core.capitalize
import java.util.Locale

/**
 * A single choice of [locales], [selected] checked first; confirm hands the pick to [callback].
 */
open class SelectLocaleDialog(
    context: Context, @StringRes title: Int, locales: List<Locale>, selected: Locale, callback: (Locale) -> Unit
) {
    private val builder = ConfirmBottomSheetDialog.Builder(context)
        .title(context.getString(title))
        .single()
        .dialogListener(LocaleSelectionHandler(callback))
        .apply { locales.forEach { button(it.displayLanguage.capitalize(), it.language == selected.language, it) } }

    fun show() = builder.show()
}

/**
 * Looked up in the assembly on every access, so it needs BaseApp.onCreate to have run.
 */
private val localeManager get() = BaseApp.getApplication().assembly.getInstance(LocaleManager::class.java)

class SelectInterfaceLocaleDialog(context: Context, locales: List<Locale>, callback: (Locale) -> Unit) :
    SelectLocaleDialog(context, R.string.common_interface_language_text, locales, localeManager.currentLocale, callback)

class SelectContentLocaleDialog(context: Context, locales: List<Locale>, callback: (Locale) -> Unit) :
    SelectLocaleDialog(context, R.string.common_content_language_text, locales, localeManager.contentLocale, callback)
