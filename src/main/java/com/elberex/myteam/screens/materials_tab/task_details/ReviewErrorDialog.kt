/*
 * Builds an AlertDialog whose message is chosen by the error code, with a close button that has no
 * action of its own.
 */
package com.elberex.myteam.screens.materials_tab.task_details

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.elberex.common_utils.notification.Dialog
import com.elberex.myteam.R

/**
 * Tells why the server refused a review (13006: reviewed already, 13007: no longer there); [onClose]
 * runs when it closes.
 */
class ReviewErrorDialog(private val code: Int, private val onClose: () -> Unit) : Dialog() {

    /**
     * Any code other than 13006 gets the removed text; the dismiss listener runs onClose however
     * the dialog closes, the close button included.
     */
    override fun create(context: Context): android.app.Dialog = AlertDialog.Builder(context)
        .setMessage(if (code == 13006) R.string.myteam_review_error_reviewed_text else R.string.myteam_review_error_removed_text)
        .setPositiveButton(R.string.myteam_close_button, null)
        .setOnDismissListener { onClose() }
        .create()
}
