/*
 * Builds a profile link from the parent module id and the lower-cased page name, so 4 and INFO
 * give BaseRouter.link of profile, 4 and info.
 */
package com.elberex.profile.deeplinks

import com.elberex.core.screens.BaseRouter

enum class ProfilePage { INFO }

class ProfileFormatterArguments(val parentModuleId: Int, val page: ProfilePage)

/**
 * The app link of a page of the user's profile.
 */
class ProfileFormatter {
    fun format(arguments: ProfileFormatterArguments) =
        BaseRouter.link("profile", arguments.parentModuleId, arguments.page.name.lowercase())
}
