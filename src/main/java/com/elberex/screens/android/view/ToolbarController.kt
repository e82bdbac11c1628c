/*
 * Holds an optional action bar and swaps its up indicator for a close icon; before setActionBar is
 * called, setBackIconToClose does nothing.
 */
package com.elberex.screens.android.view

import androidx.appcompat.app.ActionBar
import com.elberex.core.R

/**
 * Changes the icons of a screen's action bar.
 */
class ToolbarController {

    private var actionBar: ActionBar? = null

    fun setActionBar(actionBar: ActionBar) {
        this.actionBar = actionBar
    }

    fun setBackIconToClose() {
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }
}
