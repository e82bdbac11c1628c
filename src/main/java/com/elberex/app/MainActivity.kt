/*
 * Opens the app's launcher activity and hands control to the sign-in steps in AuthRouter.
 */
package com.elberex.app

import android.os.Bundle
import com.elberex.authorization.AuthRouter
import com.elberex.screens.android.app.activity.BaseModuleActivity

/**
 * The launcher: starts with the first step of signing in.
 */
class MainActivity : BaseModuleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null saved state means the activity is being recreated, so the sign-in flow starts
        // only on a fresh launch.
        if (savedInstanceState == null) AuthRouter(this).start()
    }
}
