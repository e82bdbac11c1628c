/*
 * Calls a BaseModuleActivity makes on each screen it stacks: onScreenCreate builds and returns the
 * screen's view, and the rest report showing, hiding, back, results and destruction.
 */
package com.elberex.screens.android.app.activity

import android.view.View
import android.view.ViewGroup
import com.elberex.screens.ResultScreenArguments

/**
 * A screen kept on the [BaseModuleActivity]'s stack.
 */
interface StackScreen {
    fun onScreenCreate(activity: BaseModuleActivity, container: ViewGroup): View
    fun onScreenShown()
    fun onScreenHidden()
    fun onScreenDestroy()
    fun onScreenBack()
    fun onScreenResult(arguments: ResultScreenArguments)
    fun isTransparent(): Boolean = false
}
