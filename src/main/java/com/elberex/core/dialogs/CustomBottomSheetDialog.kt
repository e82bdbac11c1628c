/*
 * Builds a full-screen bottom-sheet dialog around a view the caller supplies, with an optional
 * toolbar and an optional confirm button. Builder stores the options. build() inflates the sheet
 * layout, inserts the view, and connects confirm, close icon, outside tap and swipe-to-hide to
 * dismissal according to cancelable, closable and dismissOnConfirm. The sheet starts collapsed
 * with zero peek and opens half-expanded once the dialog is shown.
 */
package com.elberex.core.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.elberex.core.R
import com.elberex.core.view.ElberexToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The private constructor blocks instances, so only the nested Builder is used.
 */
class CustomBottomSheetDialog private constructor() {

    @Suppress("UNUSED")
    class Builder(private val context: Context) {

        private var view: View? = null
        private var title: String? = null
        private var confirmText: String? = null
        private var withConfirm: Boolean = false
        private var dialogListener: ((dialog: Dialog) -> Unit)? = null
        private var dismissOnConfirm: Boolean = true
        private var cancelable: Boolean = true
        private var closable: Boolean = true

        fun title(text: String): Builder {
            this.title = text
            return this
        }

        /**
         * Enables the confirm button. A null text keeps whatever label the layout gives the
         * button.
         */
        fun confirm(text: String? = null): Builder {
            this.confirmText = text
            this.withConfirm = true
            return this
        }

        fun dialogListener(listener: (dialog: Dialog) -> Unit): Builder {
            this.dialogListener = listener
            return this
        }

        /**
         * With false, the confirm tap only calls the dialog listener, which receives the Dialog
         * and must dismiss it itself, for example after checking input.
         */
        fun dismissOnConfirm(dismiss: Boolean): Builder {
            this.dismissOnConfirm = dismiss
            return this
        }

        /**
         * Controls the back press, taps on the root around the sheet and swipe-to-hide. The
         * toolbar close icon is controlled by closable instead.
         */
        fun cancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun closable(closable: Boolean): Builder {
            this.closable = closable
            return this
        }

        fun view(view: View): Builder {
            this.view = view
            return this
        }

        fun build(): Dialog {
            val dialog = Dialog(context, R.style.BaseAlertDialog)
            val rootView = View.inflate(context, R.layout.dialog_bottom_sheet_custom, null)
            dialog.setContentView(rootView)
            dialog.setCancelable(cancelable)

            // The root fills the window, so this listener catches taps outside the sheet.
            if (cancelable) {
                rootView.setOnClickListener { dialog.dismiss() }
            }

            rootView.findViewById<ViewGroup>(R.id.dialog_container).also {
                // addView fails if the view already has a parent, so one view can go into only one
                // built dialog. With no view set, the container stays empty.
                view?.let(it::addView)
            }

            rootView.findViewById<TextView>(R.id.dialog_confirm).also { confirm ->
                if (withConfirm) {
                    confirm.isVisible = true
                    confirmText?.let(confirm::setText)
                    confirm.setOnClickListener {
                        // The listener runs before the optional dismissal, so it still sees a
                        // showing dialog.
                        dialogListener?.invoke(dialog)
                        if (dismissOnConfirm) {
                            dialog.dismiss()
                        }
                    }
                } else {
                    confirm.isGone = true
                }
            }

            rootView.findViewById<ElberexToolbar?>(R.id.dialog_toolbar)?.let { toolbar ->
                if (title == null && !closable) {
                    toolbar.isGone = true
                } else {
                    toolbar.setTitle(title)
                    if (closable) {
                        toolbar.setNavigationOnClickListener { dialog.dismiss() }
                        toolbar.navigationIcon = ContextCompat.getDrawable(context, R.drawable.ic_close)
                    } else {
                        toolbar.navigationIcon = null
                    }
                    toolbar.isVisible = true
                }
            }

            // A full-screen transparent window leaves only the sheet visible and lets the root
            // receive the taps around it.
            dialog.window?.let { window ->
                window.setLayout(MATCH_PARENT, MATCH_PARENT)
                window.setBackgroundDrawableResource(android.R.color.transparent)
            }

            val sheetBehavior = BottomSheetBehavior.from<View?>(rootView.findViewById(R.id.dialog_bottom_sheet))
                .apply {
                    // Swipe-to-hide only when cancelable; the hidden state dismisses the dialog.
                    isHideable = cancelable
                    state = BottomSheetBehavior.STATE_COLLAPSED
                    // A zero peek in the collapsed state keeps the sheet out of view until the
                    // show listener gives it a height.
                    peekHeight = 0
                    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                dialog.dismiss()
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
                    })
                }

            // Opens at half of the measured height once the dialog is shown
            dialog.setOnShowListener {
                sheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                // Example: a 1200 px root gives a 600 px peek, and the change is animated.
                sheetBehavior.setPeekHeight((rootView.height / 2f).toInt(), true)
            }

            return dialog
        }

        fun show() {
            // Each call builds and shows a new Dialog, and the caller gets no reference to it.
            build().show()
        }

    }

}
