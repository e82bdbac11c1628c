/*
 * Robolectric tests for the profile settings screen against a StubServer. They cover the user
 * loaded from /user, an avatar picked from the gallery (first offline, then uploaded), the
 * biometric switch with its confirmation, and the language picker. The helpers read texts or click
 * views in the activity window, or in the latest dialog's window when one is passed.
 */
package com.elberex.profile.screens.profile_settings

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.hardware.biometrics.BiometricManager
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.elberex.app.MainActivity
import com.elberex.core.app.BaseApp
import com.elberex.core.app.LocaleManager
import com.elberex.core.services.auth.AuthStorage
import com.elberex.core.view.image.ElberexImageView
import com.elberex.profile.ProfileRouter
import com.elberex.profile.R
import com.elberex.stubs.StartApp.Companion.texts
import com.elberex.stubs.StartApp.Companion.waitFor
import com.elberex.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileSettingsViewTest {

    private val server = StubServer().start()
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * The tests read the biometric flag through this storage rather than only through the switch.
     */
    private val authStorage = BaseApp.getApplication().assembly.getInstance(AuthStorage::class.java)

    @After
    fun tearDown() = server.stop()

    private fun open() {
        ProfileRouter(activity).startProfileSettingsScreen()
        // The user's name appearing means the /user response has been applied.
        assertTrue(waitFor { shows("Ann Lee") })
    }

    private fun shows(text: String, root: View = activity.window.decorView) = texts(root).contains(text)

    private fun click(id: Int, root: View = activity.window.decorView) = root.findViewById<View>(id).performClick()

    /**
     * The decor view of the most recently shown dialog, used as a root for finding views.
     */
    private fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    fun showsTheUserFromTheServer() {
        open()
        assertTrue(shows("ann.lee"))
        assertEquals("Profile settings", activity.supportActionBar!!.title)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.password).visibility)
        assertEquals("/user", server.requests.last().path)
    }

    @Test
    fun pickedGalleryImageIsUploadedAndShown() {
        open()
        val image = File(activity.cacheDir, "me.png")
        // Writes a real 4x4 PNG so the picked URI points at decodable image data.
        image.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Tapping the avatar opens a chooser. The gallery option launches ACTION_GET_CONTENT, and
        // the test feeds back the file URI as a successful result.
        val pick = {
            click(R.id.avatar)
            click(R.id.take_from_gallery, dialog())
            val request = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_GET_CONTENT, request.action)
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        }
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        val online = connectivity.activeNetworkInfo
        val network = shadowOf(connectivity)
        // The offline pick shows the error and sends nothing; the single POST asserted below
        // confirms it.
        network.setActiveNetworkInfo(null)
        pick()
        assertTrue(waitFor { shows("No internet connection") })
        network.setActiveNetworkInfo(online)
        pick()
        assertTrue(waitFor { shows("Your avatar has been changed") })
        // A request line such as "POST /user/avatar HTTP/1.1" becomes "POST /user/avatar" once the
        // protocol is cut after the last space.
        assertEquals("POST /user/avatar", server.requests.filter { it.method == "POST" }.single().requestLine.substringBeforeLast(" "))
        assertTrue(waitFor { activity.findViewById<ElberexImageView>(R.id.avatar).drawable is BitmapDrawable })
        click(R.id.avatar)
        // Once an avatar is set, the chooser offers to edit the current one.
        assertEquals(View.VISIBLE, dialog().findViewById<View>(R.id.edit_current_avatar).visibility)
    }

    @Test
    fun biometricSwitchTurnsOnAndAsksBeforeTurningOff() {
        // Makes the device report that biometrics can authenticate, so the setting is usable.
        Shadow.extract<ShadowBiometricManager>(activity.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        open()
        val switch = activity.findViewById<SwitchCompat>(R.id.use_biometric_btn)
        click(R.id.biometric_setting)
        assertTrue(authStorage.isBiometricEnabled && switch.isChecked)
        // Turning the switch off first asks for confirmation, so the flag stays on until the
        // positive button is pressed.
        click(R.id.biometric_setting)
        assertTrue(authStorage.isBiometricEnabled)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { !authStorage.isBiometricEnabled && !switch.isChecked })
    }

    @Test
    fun pickedLanguageIsStoredAndShown() {
        open()
        click(R.id.interface_language_button)
        val list = dialog().findViewById<RecyclerView>(R.id.dialog_list)
        // The result is ignored; this only gives the list time to fill its three rows.
        waitFor { list.childCount == 3 }
        val rows = { (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView as CheckedTextView } }
        assertEquals(listOf("English", "German", "French"), rows().map { it.text.toString() })
        rows()[1].performClick()
        rows()[2].performClick()
        // The condition is never true, so this just lets pending work run for the given timeout.
        waitFor(100) { false }
        // Single choice: only the last row clicked stays checked.
        assertEquals(listOf(false, false, true), rows().map { it.isChecked })
        click(R.id.dialog_confirm, dialog())
        // Confirming stores the French locale, and the screen shows the language under its own
        // name.
        assertEquals("fr", BaseApp.getApplication().assembly.getInstance(LocaleManager::class.java).currentLocale.language)
        assertEquals("Français", activity.findViewById<TextView>(R.id.interface_language_value).text)
    }
}
