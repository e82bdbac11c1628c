/*
 * Opens the profile screens: settings as an MVP screen on the current activity's stack, and
 * password and avatar editing through app links.
 */
package com.elberex.profile

import android.net.Uri
import com.elberex.core.screens.BaseRouter
import com.elberex.profile.screens.profile_settings.ProfileSettingsInteractor
import com.elberex.profile.screens.profile_settings.ProfileSettingsPresenter
import com.elberex.profile.screens.profile_settings.ProfileSettingsView
import com.elberex.screens.android.app.activity.BaseModuleActivity

class ProfileRouter(activity: BaseModuleActivity) : BaseRouter(activity) {

    fun startProfileSettingsScreen() = activity.startScreen(
        ProfileSettingsView::class.java, ProfileSettingsPresenter(), this, ProfileSettingsInteractor(), Unit
    )

    fun startChangePasswordScreen() = openLink("profile", "password")

    /**
     * The avatar url is percent-encoded, so its own ? and & characters can't split the query of
     * the outer link.
     */
    fun startEditAvatarScreen(url: String) = activity.openLink(link("profile", "avatar") + "?url=" + Uri.encode(url))
}
