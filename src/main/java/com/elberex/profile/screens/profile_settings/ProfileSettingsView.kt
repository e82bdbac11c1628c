/*
 * Shows the profile settings screen and passes each user action to ProfileSettingsPresenter, which
 * then calls the public setters, show and hide methods and dialogs defined here. bindView wires
 * the click listeners on rows found in the layout from getLayoutId, and adds the haptics row only
 * when the system haptic feedback setting is on. A new avatar comes from showChangeAvatarAlert,
 * then presenter callbacks, then showCameraIntent or showGalleryIntent, and the result returns
 * through onActivityResult to the presenter as a string. The injected TakeImageHelper both starts
 * the picker and reads its result. ToolbarController receives the action bar in setActionBar and
 * switches the back icon to a close icon in showed.
 */
package com.elberex.profile.screens.profile_settings

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.provider.Settings
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.elberex.commonresources.data.api.ApiFile
import com.elberex.commonresources.data.api.Image
import com.elberex.core.bind
import com.elberex.core.capitalize
import com.elberex.core.dialogs.SelectContentLocaleDialog
import com.elberex.core.dialogs.SelectInterfaceLocaleDialog
import com.elberex.core.gone
import com.elberex.core.services.Notifier
import com.elberex.core.toBoolean
import com.elberex.core.utils.TakeImageHelper
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.visible
import com.elberex.profile.R
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.view.ToolbarController
import java.util.Locale
import javax.inject.Inject

/**
 * View for profile settings
 */
class ProfileSettingsView @Inject constructor(
        private val takeImageHelper: TakeImageHelper,
        private val toolbarController: ToolbarController
) : AndroidView<ProfileSettingsPresenter>() {

    private val biometricSetting by bind<LinearLayout>(R.id.biometric_setting)
    /**
     * Looked up from root on first access, unlike the bind delegates, so it must not be read
     * before the layout is inflated.
     */
    private val biometricSwitchBtn by lazy {
        root.findViewById<SwitchCompat>(R.id.use_biometric_btn)
    }
    private val hapticsSwitchBtn by lazy {
        root.findViewById<SwitchCompat>(R.id.use_haptics_btn)
    }
    private val avatarView by bind<ElberexImageView>(R.id.avatar)

    private val password by bind<LinearLayout>(R.id.password)
    private val passwordDivider by bind<View>(R.id.password_divider)

    private val hapticsSetting by bind<LinearLayout>(R.id.haptics_setting)

    private val interfaceLanguageSetting by bind<View>(R.id.interface_language_button)
    private val interfaceLanguageTextView by bind<TextView>(R.id.interface_language_value)
    private val contentLanguageSetting by bind<View>(R.id.content_language_button)
    private val contentLanguageTextView by bind<TextView>(R.id.content_language_value)
    private val contentLanguageDivider by bind<View>(R.id.content_language_divider)

    private val nameView by bind<TextView>(R.id.name)
    private val loginView by bind<TextView>(R.id.login)

    /**
     * Binds view.
     *
     * @param view view to bind
     */
    override fun bindView(view: View) {
        // Each listener only notifies the presenter; the presenter decides what the view shows
        // next.
        avatarView.setOnClickListener {
            presenter.onAvatarClick()
        }

        password.setOnClickListener {
            presenter.onEditPasswordClick()
        }

        // A click on the biometric row does not flip the switch here; the presenter sets its state
        // later through setBiometricBtnState or the disable dialog.
        biometricSetting.setOnClickListener {
            presenter.onSwitchClick()
        }

        // The default of 0 means a device without this system value treats haptics as off, so the
        // row is hidden and has no listener.
        if (Settings.System.getInt(context.contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0).toBoolean()) {
            hapticsSetting.visible()
            hapticsSetting.setOnClickListener {
                // The switch is toggled first so that isChecked already holds the new state that
                // is passed to the presenter.
                hapticsSwitchBtn.toggle()
                presenter.onHapticsSettingClick(hapticsSwitchBtn.isChecked)
            }
        } else {
            hapticsSetting.gone()
        }

        interfaceLanguageSetting.setOnClickListener {
            presenter.onSelectInterfaceLangClick()
        }

        contentLanguageSetting.setOnClickListener {
            presenter.onSelectContentLangClick()
        }
    }

    fun setInterfaceLanguage(locale: Locale) {
        // displayLanguage names the language in the default locale, so Locale("fr") gives "French"
        // on an English device.
        interfaceLanguageTextView.text = locale.displayLanguage.capitalize()
    }

    fun setContentLanguage(locale: Locale) {
        contentLanguageTextView.text = locale.displayLanguage.capitalize()
    }

    /**
     * A new dialog is built on every call, and the presenter's callback is passed to it unchanged.
     */
    fun showSelectInterfaceLangDialog(locales: List<Locale>, callback: (Locale) -> Unit) {
        SelectInterfaceLocaleDialog(context,
                locales,
                callback).show()
    }

    fun showSelectContentLangDialog(locales: List<Locale>, callback: (Locale) -> Unit) {
        SelectContentLocaleDialog(context,
                locales,
                callback).show()
    }

    /**
     * Sets action bar to view.
     *
     * @param actionBar action bar to set
     */
    override fun setActionBar(actionBar: ActionBar) {
        // The base class receives the action bar first; the toolbar controller then gets the same
        // instance.
        super.setActionBar(actionBar)
        toolbarController.setActionBar(actionBar)
    }

    /**
     * Calls when view did appeared.
     */
    override fun showed() {
        super.showed()
        // Runs after the base handling, so the close icon is set each time the screen is shown.
        toolbarController.setBackIconToClose()
    }

    /**
     * Returns view layout id.
     */
    override fun getLayoutId(): Int = R.layout.screen_profile_settings

    /**
     * Returns view title.
     */
    override fun getTitle(): String {
        return context.resources.getString(R.string.profile_profile_settings_text)
    }

    /**
     * A new dialog is built on every call. Each action first notifies the presenter and then
     * dismisses the dialog.
     */
    fun showChangeAvatarAlert(avatarUrl: String?) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_avatar_edit)
        // The window background is set to transparent, so only the drawing of the inflated layout
        // is visible around its content.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val makePhoto = dialog.findViewById<TextView>(R.id.make_photo)
        makePhoto.setOnClickListener {
            presenter.onMakePhotoClick()
            dialog.dismiss()
        }
        makePhoto.setText(R.string.profile_menu_avatar_edit_items_take)

        val imageGallery = dialog.findViewById<TextView>(R.id.take_from_gallery)
        imageGallery.setOnClickListener {
            presenter.onTakeFromGalleryClick()
            dialog.dismiss()
        }
        imageGallery.setText(R.string.profile_menu_avatar_edit_items_choose)

        val editCurrentAvatar = dialog.findViewById<TextView>(R.id.edit_current_avatar)
        editCurrentAvatar.setOnClickListener {
            presenter.onEditClick()
            dialog.dismiss()
        }
        editCurrentAvatar.setText(R.string.profile_menu_avatar_edit_items_edit)

        val avatar = dialog.findViewById<ElberexImageView>(R.id.dialog_avatar)
        val editDivider = dialog.findViewById<View>(R.id.edit_current_avatar_divider)

        // With no current avatar, whether null or "", a stub image is shown and the edit row and
        // its divider are hidden, because there is nothing to edit.
        if (avatarUrl.isNullOrEmpty()) {
            avatar.setImageResource(R.drawable.ic_avatar_stub)

            editDivider.setVisibility(View.GONE)
            editCurrentAvatar.setVisibility(View.GONE)
        } else {

            val image = Image()
            // The URL is wrapped as the small variant of an Image, which is the form
            // ElberexImageView.setImage takes.
            image.setSmall(ApiFile(avatarUrl, -1L))

            avatar.setImage(image)

            editCurrentAvatar.setVisibility(View.VISIBLE)
            editDivider.setVisibility(View.VISIBLE)
        }

        // Cancel only closes the dialog and does not notify the presenter.
        dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }


    fun showCameraIntent() {
        takeImageHelper.requestCameraImage(activity)
    }

    fun showGalleryIntent() {
        takeImageHelper.requestGalleryImage(activity)
    }

    /**
     * Passes the picked image result to the presenter.
     * @param requestCode request code of called activity
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Whatever getActivityResult returns is turned into a string, and a null result reaches
        // onTransfer as null.
        presenter.onTransfer(
                takeImageHelper
                        .getActivityResult(activity, requestCode, resultCode, data)?.toString()
        )
    }

    fun setName(name: String) {
        nameView.text = name
    }

    fun setLogin(login: String) {
        loginView.text = login
    }

    fun setAvatar(avatar: Image) {
        avatarView.setImage(avatar)
    }

    fun showDisableBiometricDialog() {
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setTitle(context.getString(R.string.profile_disable_biometrics_text))
        // The negative button has a null listener, so it only closes the alert and biometrics stay
        // as they are.
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null)
        // Only a tap on the positive button reaches the presenter's onDisableBiometricAuth.
        alertDialogBuilder.setPositiveButton(context.getString(R.string.common_disable_button)) { _, _ ->
            presenter.onDisableBiometricAuth()
        }
        alertDialogBuilder.show()
    }

    fun unlockOrientation() {
        // SCREEN_ORIENTATION_UNSPECIFIED lets the system choose the orientation again and clears
        // any fixed orientation requested before.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    fun showConnectionError() {
        // Each Notifier call uses the root view as its anchor and the LONG duration.
        Notifier.notify(
                root,
                context.getString(com.elberex.core.R.string.common_internet_connect_error_alert_text),
                Notifier.Length.LONG
        )
    }

    fun showAvatarWasChangedToast() {
        Notifier.notify(
                root,
                context.getString(R.string.profile_your_avatar_is_changed),
                Notifier.Length.LONG
        )
    }

    /**
     * A string resource id is passed here, whereas showConnectionError resolves its text to a
     * String first.
     */
    fun showNetworkError() {
        Notifier.notify(
                root,
                R.string.common_internet_connect_error_alert_text,
                Notifier.Length.LONG
        )
    }

    fun hideBiometricSetting() {
        biometricSetting.visibility = View.GONE
    }

    fun showBiometricSetting() {
        biometricSetting.visibility = View.VISIBLE
    }

    /**
     * This sets the switch directly, without the row click, so it does not call onSwitchClick.
     */
    fun setBiometricBtnState(state: Boolean) {
        biometricSwitchBtn.isChecked = state
    }

    fun showChangePasswordButton() {
        password.visible()
        // The divider copies the row's visibility after visible(), so the two always change
        // together.
        passwordDivider.visibility = password.visibility
    }

    fun hideChangePasswordButton() {
        password.gone()
        // The divider copies the row's visibility after gone(), so it is hidden together with the
        // row.
        passwordDivider.visibility = password.visibility
    }

    fun showBiometricEnabledMessage() {
        Notifier.notify(
                root,
                R.string.profile_sign_in_with_biometry_alert,
                Notifier.Length.LONG
        )
    }

    fun setHapticsBtnState(state: Boolean) {
        // This sets the switch without a click, so it does not call onHapticsSettingClick.
        hapticsSwitchBtn.isChecked = state
    }

    fun showChangeContentLangButton() {
        // The row and its divider are always shown or hidden together.
        contentLanguageSetting.visibility = View.VISIBLE
        contentLanguageDivider.visibility = View.VISIBLE
    }

    fun hideChangeContentLangButton() {
        contentLanguageSetting.visibility = View.GONE
        contentLanguageDivider.visibility = View.GONE
    }
}
