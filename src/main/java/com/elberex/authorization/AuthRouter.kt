/*
 * Drives the sign-in flow screen by screen. The flow runs from the license to the login, then
 * through any verification steps the server left in UserVerificationStorage, then to an optional
 * biometric setup and finally the splash screen. Decisions read flags from AuthStorage, which the
 * license and biometric interactors set, so a step once completed is skipped on later launches.
 * Screens built here get this router, a fresh presenter and a fresh interactor; login, splash,
 * support chat and password restore are opened through app links instead.
 */
package com.elberex.authorization

import android.content.Intent
import android.net.Uri
import com.elberex.authorization.screens.biometric.BiometricInteractor
import com.elberex.authorization.screens.biometric.BiometricPresenter
import com.elberex.authorization.screens.biometric.BiometricView
import com.elberex.authorization.screens.license.LicenseAndroidView
import com.elberex.authorization.screens.license.LicenseInteractor
import com.elberex.authorization.screens.license.LicensePresenter
import com.elberex.authorization.screens.login_help.LoginHelpInteractor
import com.elberex.authorization.screens.login_help.LoginHelpPresenter
import com.elberex.authorization.screens.login_help.LoginHelpView
import com.elberex.authorization.screens.verification.info.InfoArguments
import com.elberex.authorization.screens.verification.info.InfoInteractor
import com.elberex.authorization.screens.verification.info.InfoPresenter
import com.elberex.authorization.screens.verification.info.InfoView
import com.elberex.authorization.screens.verification.info.group.InfoGroupDropDownArguments
import com.elberex.authorization.screens.verification.info.group.InfoGroupDropDownPresenter
import com.elberex.authorization.screens.verification.info.group.InfoGroupDropDownView
import com.elberex.authorization.screens.verification.info.group.InfoRegionDropDownInteractor
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.app.BaseApp
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.biometric.canUseBiometric
import com.elberex.core.services.auth.AuthStorage
import com.elberex.screens.android.app.activity.BaseModuleActivity

/**
 * The steps of signing in.
 */
class AuthRouter(activity: BaseModuleActivity) : BaseRouter(activity) {

    /**
     * Both storages are resolved once, when the router is built, from the app's assembly.
     */
    private val authStorage = BaseApp.getApplication().assembly.getInstance(AuthStorage::class.java)
    private val verificationStorage = BaseApp.getApplication().assembly.getInstance(UserVerificationStorage::class.java)

    /**
     * The first step: the license while it is not accepted, else the login.
     */
    fun start() {
        if (authStorage.isLicenseAccepted) startLoginScreen() else startLicenseScreen()
    }

    /**
     * Accepting the license on this screen sets isLicenseAccepted, so start() goes straight to the
     * login afterwards.
     */
    fun startLicenseScreen() =
        activity.startScreen(LicenseAndroidView::class.java, LicensePresenter(), this, LicenseInteractor(), Unit)

    fun startLoginScreen() = openLink("login")

    /**
     * After verification: offers biometric sign-in while the device can use it and it is off.
     */
    fun startBiometricOrSplash() =
        if (activity.canUseBiometric() && !authStorage.isBiometricEnabled) startBiometricScreen() else startSplashScreen()

    fun startBiometricScreen() =
        activity.startScreen(BiometricView::class.java, BiometricPresenter(), this, BiometricInteractor(), Unit)

    fun startSplashScreen() = openLink("splash")

    /**
     * The next verification step the user still has, else biometric setup or the splash screen.
     */
    fun goToSplashOrVerification(maxProgress: Int) {
        val screens = verificationStorage.screens
        // The step number counts from the end. With maxProgress 3 and screens ["info", "x"], the
        // info screen shows step 3 - 2 + 1 = 2 of 3. An empty list, or one not starting with
        // "info", skips verification.
        if (screens.firstOrNull() == "info") startInfoScreen(maxProgress - screens.size + 1, maxProgress) else startBiometricOrSplash()
    }

    fun startInfoScreen(currentProgress: Int, maxProgress: Int) = activity.startScreen(
        InfoView::class.java, InfoPresenter(), this, InfoInteractor(), InfoArguments(currentProgress, maxProgress)
    )

    /**
     * The picker is given the title and parentId; the id argument is not passed on.
     */
    fun startInfoGroupScreen(title: String, id: Int, parentId: Int) = activity.startScreen(
        InfoGroupDropDownView::class.java, InfoGroupDropDownPresenter(), this, InfoRegionDropDownInteractor(),
        InfoGroupDropDownArguments(title, parentId)
    )

    /**
     * Calls back() first, then opens the login link.
     */
    fun goBackAndStartLogin() {
        back()
        startLoginScreen()
    }

    fun startLoginHelpScreen() =
        activity.startScreen(LoginHelpView::class.java, LoginHelpPresenter(), this, LoginHelpInteractor(), Unit)

    /**
     * ACTION_SENDTO with a mailto: URI asks the system for an email app, with the support address
     * from resources as the recipient.
     */
    fun sendSupportEmail() =
        activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email))))

    fun startSupportChatScreen() = openLink("support")

    /**
     * Opens the "password" link with "restore" as its extra argument.
     */
    fun startRestorePasswordScreen() = openLink("password", "restore")
}
