/*
 * Turns on home and logo display in the activity's support action bar; nothing happens if the
 * activity has none yet.
 */
package com.elberex.core.view

import androidx.appcompat.app.AppCompatActivity

/**
 * Lets an activity's action bar show the logo that screens set on it.
 */
class LogoController {

    fun attachActivity(activity: AppCompatActivity) {
        activity.supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayUseLogoEnabled(true)
        }
    }
}
