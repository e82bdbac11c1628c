/*
 * Builds app links from the app_link_base string resource and path segments, and hands them to the
 * activity, which opens the screen for them. Companion functions wrap the links for the full-image
 * and task-about screens in Navigation.Link.
 */
package com.elberex.core.screens

import android.net.Uri
import com.elberex.common_utils.navigation.Navigation
import com.elberex.commonresources.data.api.Image
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.screens.android.app.activity.BaseModuleActivity

/**
 * Moves between screens of one activity; screens another part of the app shows open by their link.
 */
open class BaseRouter(val activity: BaseModuleActivity) {

    open fun back() = activity.closeScreen()

    fun openLink(vararg segments: Any) = activity.openLink(link(*segments))

    /**
     * joinToString turns each segment into text, so link("messages", 12) gives base/messages/12,
     * where base is the resource's value.
     */
    companion object {
        /**
         * The app link of a screen: the app's link base, then the segments.
         */
        fun link(vararg segments: Any): String =
            (listOf(BaseApp.getApplication().getString(R.string.app_link_base)) + segments).joinToString("/")

        // Uri.encode escapes the image URL, so any "?" or "&" in it stays inside the url
        // parameter.
        fun toFullImageScreen(image: Image) = Navigation.Link(link("image") + "?url=" + Uri.encode(image.url))

        fun navigateToFullImageScreen(image: Image) = toFullImageScreen(image)

        fun navigateToTaskDetailsAboutScreen(image: Image, description: String) = Navigation.Link(
            link("task", "about") + "?image=" + Uri.encode(image.url.orEmpty()) + "&description=" + Uri.encode(description)
        )
    }
}
