package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

/**
 * The toolbar of the app's screens.
 */
class ElberexToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs)
