/*
 * Shows the biometric sign-in screen. Its continue and cancel buttons pass clicks to the
 * presenter. requestBiometric lets the presenter start the activity's biometric check and get a
 * yes/no result back through a callback.
 */
package com.elberex.authorization.screens.biometric

import android.view.View
import android.widget.TextView
import com.elberex.authorization.R
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.biometric.requestBiometric
import com.elberex.core.view.ElberexButtonView
import com.elberex.screens.android.screen.base.AndroidView
import javax.inject.Inject

class BiometricView @Inject constructor(
    @IsTablet private val isTablet: Boolean
): AndroidView<BiometricPresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_biometric

    private val continueBtn: ElberexButtonView by lazy {
        root.findViewById(R.id.continue_btn)
    }

    private val cancelBtn: TextView by lazy {
        root.findViewById(R.id.cancel_btn)
    }

    /**
     * Phones are locked to portrait, while tablets may rotate.
     */
    override fun isForcePortrait(): Boolean = !isTablet

    override fun bindView(view: View?) {
        continueBtn.setOnClickListener {
            presenter.onContinueClick()
        }

        cancelBtn.setOnClickListener {
            presenter.onCancelClick()
        }
    }

    fun requestBiometric(callback: (Boolean) -> Unit) {
        // The callback gets the Boolean the activity reports, unchanged.
        activity.requestBiometric { callback(it) }
    }
}
