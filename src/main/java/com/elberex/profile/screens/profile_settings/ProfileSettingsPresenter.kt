/*
 * Drives the profile settings screen. viewCreated fills the switches and language labels from the
 * interactor and then loads the user in a coroutine. Coroutines run in MainScope, so view calls
 * happen on the main thread, and destroy cancels them. avatarUrl holds the last known avatar for
 * the change-avatar alert and for editing, and a successful upload updates it.
 */
package com.elberex.profile.screens.profile_settings

import com.elberex.commonresources.data.api.Image
import com.elberex.profile.ProfileRouter
import com.elberex.screens.types.base.presenter.Presenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ProfileSettingsPresenter : Presenter<ProfileRouter, ProfileSettingsView, ProfileSettingsInteractor, Unit>(),
    CoroutineScope by MainScope() {

    /**
     * A getter rather than a stored field, so it is read from interactor at each use.
     */
    private val localeManager get() = interactor.localeManager

    private var avatarUrl: String? = null

    override fun viewCreated() {
        // Without biometric support the row is hidden and the stored switch is never read.
        if (interactor.canUseBiometric()) {
            view.showBiometricSetting()
            view.setBiometricBtnState(interactor.isBiometricEnabled)
        } else {
            view.hideBiometricSetting()
        }
        view.setHapticsBtnState(interactor.isHapticsEnabled)
        view.setInterfaceLanguage(localeManager.currentLocale)
        view.setContentLanguage(localeManager.contentLocale)
        // The content language button shows only when there is more than one content locale to
        // choose from.
        if (localeManager.contentLocales.size > 1) view.showChangeContentLangButton() else view.hideChangeContentLangButton()
        // Hidden up front, so the row never appears before loadUser has checked the user.
        view.hideChangePasswordButton()
        loadUser()
    }

    override fun showed() {
        view.setTitle(view.title)
    }

    /**
     * Only a user whose email is verified gets the change-password row.
     */
    private fun loadUser() = launch {
        try {
            val user = interactor.getUser()
            view.setName("${user.firstName} ${user.lastName}")
            view.setLogin(user.login)
            setAvatar(user.avatar.url)
            if (user.isEmailVerified) view.showChangePasswordButton()
        } catch (e: Exception) {
            // Any failure inside the try, whether the user fetch or a view call, shows the same
            // network error.
            view.showNetworkError()
        }
    }

    private fun setAvatar(url: String?) {
        avatarUrl = url
        // A null or empty url still replaces avatarUrl but leaves the image that is on screen.
        if (!url.isNullOrEmpty()) view.setAvatar(Image(url))
    }

    fun onAvatarClick() = view.showChangeAvatarAlert(avatarUrl)

    fun onMakePhotoClick() {
        view.showCameraIntent()
        // The result arrives later, so registering after the intent starts still catches it; the
        // activity hands over only the next result.
        view.activity.requestActivityResult(view::onActivityResult)
    }

    fun onTakeFromGalleryClick() {
        view.showGalleryIntent()
        view.activity.requestActivityResult(view::onActivityResult)
    }

    fun onEditClick() {
        // Does nothing until an avatar url is known.
        avatarUrl?.let(router::startEditAvatarScreen)
    }

    fun onTransfer(path: String?) {
        // A null path does nothing.
        path ?: return
        // When offline, no upload is tried and a connection error shows instead.
        if (!interactor.isOnline()) return view.showConnectionError()
        launch {
            try {
                // avatarUrl changes only after the upload succeeds.
                setAvatar(interactor.uploadAvatar(path).url)
                view.showAvatarWasChangedToast()
            } catch (e: Exception) {
                view.showNetworkError()
            }
        }
    }

    fun onEditPasswordClick() = router.startChangePasswordScreen()

    fun onSwitchClick() {
        // Turning the switch off goes through a confirmation dialog, and onDisableBiometricAuth
        // does the actual switch-off; turning it on takes effect at once.
        if (interactor.isBiometricEnabled) return view.showDisableBiometricDialog()
        interactor.isBiometricEnabled = true
        view.setBiometricBtnState(true)
        view.showBiometricEnabledMessage()
    }

    fun onDisableBiometricAuth() {
        interactor.isBiometricEnabled = false
        view.setBiometricBtnState(false)
    }

    fun onHapticsSettingClick(enabled: Boolean) {
        interactor.isHapticsEnabled = enabled
    }

    fun onSelectInterfaceLangClick() = view.showSelectInterfaceLangDialog(localeManager.interfaceLocales) {
        // The locale is set first, then the label is updated to match.
        localeManager.currentLocale = it
        view.setInterfaceLanguage(it)
    }

    fun onSelectContentLangClick() = view.showSelectContentLangDialog(localeManager.contentLocales) {
        localeManager.contentLocale = it
        view.setContentLanguage(it)
    }

    override fun destroy() {
        // Cancels MainScope, stopping pending loads and uploads so they no longer call the view.
        cancel()
    }
}
