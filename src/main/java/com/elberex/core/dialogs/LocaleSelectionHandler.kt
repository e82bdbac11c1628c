/*
 * Passes the first button's payload to the callback only when it is a Locale; an empty list or any
 * other payload is ignored.
 */
package com.elberex.core.dialogs

import java.util.Locale

internal class LocaleSelectionHandler(private val callback: (Locale) -> Unit) : (List<ConfirmBottomSheetDialog.Button>) -> Unit {
    override fun invoke(it: List<ConfirmBottomSheetDialog.Button>) {
        (it.firstOrNull()?.payload as? Locale)?.let(callback)
    }
}
