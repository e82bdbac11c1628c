/*
 * Robolectric tests for the biometric opt-in screen opened through
 * AuthRouter.startBiometricOrSplash. Each test sets the shadow BiometricManager's answer, opens
 * the screen, then drives the continue or cancel button and the shadow BiometricPrompt result.
 * Outcomes are read from the biometric flag in the shared AuthStorage and from the data link of
 * the next activity that the main activity started. A stub server runs for each test and is
 * stopped afterwards.
 */
package com.elberex.authorization.screens.biometric

import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.view.View
import com.elberex.app.MainActivity
import com.elberex.authorization.AuthRouter
import com.elberex.authorization.R
import com.elberex.core.app.BaseApp
import com.elberex.core.services.auth.AuthStorage
import com.elberex.stubs.StartApp.Companion.waitFor
import com.elberex.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

@RunWith(RobolectricTestRunner::class)
class BiometricViewTest {

    /**
     * Field initializers run in order, so the stub server is already running when the activity
     * below is built.
     */
    private val server = StubServer().start()
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val storage = BaseApp.getApplication().assembly.getInstance(AuthStorage::class.java)

    @After
    fun tearDown() = server.stop()

    /**
     * Sets the shadow sensor state first, so the router sees it when it is asked to open the
     * screen.
     */
    private fun openScreen(canAuthenticate: Boolean = true) {
        Shadow.extract<ShadowBiometricManager>(activity.getSystemService(BiometricManager::class.java)).setCanAuthenticate(canAuthenticate)
        AuthRouter(activity).startBiometricOrSplash()
    }

    /**
     * Null when nothing was started; Robolectric's nextStartedActivity also removes the intent it
     * returns, so a second call sees only a later start.
     */
    private fun startedLink() = shadowOf(activity).nextStartedActivity?.dataString

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        waitFor(100) { false }
    }

    @Test
    fun continueWithSuccessfulPromptStoresTheSettingAndGoesOn() {
        openScreen()
        assertTrue(activity.currentScreen is BiometricView)
        click(R.id.continue_btn)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitFor(100) { false }
        assertTrue(storage.isBiometricEnabled)
        assertEquals("https://app.elberex.example/app/splash", startedLink())
    }

    @Test
    fun failedPromptStoresNothingAndStays() {
        openScreen()
        click(R.id.continue_btn)
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
        waitFor(100) { false }
        assertFalse(storage.isBiometricEnabled)
        assertNull(startedLink())
        assertTrue(activity.currentScreen is BiometricView)
    }

    @Test
    fun cancelSkipsWithoutStoring() {
        openScreen()
        click(R.id.cancel_btn)
        assertFalse(storage.isBiometricEnabled)
        assertEquals("https://app.elberex.example/app/splash", startedLink())
    }

    @Test
    fun screenIsSkippedWithoutSensorOrWhenAlreadyOn() {
        openScreen(canAuthenticate = false)
        assertEquals("https://app.elberex.example/app/splash", startedLink())
        // Second case: with the flag already on, the screen is skipped again even though the
        // sensor is available.
        storage.isBiometricEnabled = true
        openScreen()
        assertEquals("https://app.elberex.example/app/splash", startedLink())
        assertFalse(activity.currentScreen is BiometricView)
    }
}
