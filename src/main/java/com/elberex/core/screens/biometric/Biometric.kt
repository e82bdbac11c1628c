/*
 * Checks whether weak-class biometrics can be used and runs the system prompt for them, reporting
 * the outcome as a Boolean.
 */
package com.elberex.core.screens.biometric

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.elberex.core.R

/**
 * Whether the device can sign in with biometrics.
 */
fun Context.canUseBiometric(): Boolean =
    BiometricManager.from(this).canAuthenticate(BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS

/**
 * Shows the system biometric prompt; [callback] gets true on success, false on an error or cancel.
 */
fun FragmentActivity.requestBiometric(callback: (Boolean) -> Unit) {
    // The main executor delivers the callbacks on the main thread. A non-matching attempt goes to
    // onAuthenticationFailed, which is not overridden, so the prompt stays open and callback is
    // not called until a success or an error.
    BiometricPrompt(this, ContextCompat.getMainExecutor(this), object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = callback(true)

        // Pressing the negative button ends as an error, so it also gives false.
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = callback(false)
    }).authenticate(
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.biometric_prompt_title))
            .setNegativeButtonText(getString(android.R.string.cancel))
            .setAllowedAuthenticators(BIOMETRIC_WEAK)
            .build()
    )
}
