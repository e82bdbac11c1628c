/*
 * Turns a confirm result into a locale callback: it reads the first selected button's payload and
 * calls back only when that payload is a Locale.
 */
package com.elberex.core.dialogs

import com.elberex.core.dialogs.ConfirmBottomSheetDialog.Button
import java.util.Locale

internal class LocaleSelectionListener(
    private val callback: (Locale) -> Unit,
) : (List<Button>) -> Unit {
    override fun invoke(buttons: List<Button>) {
        buttons.firstOrNull()?.payload?.let { it as? Locale }?.let(callback)
    }
}
