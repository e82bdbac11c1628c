package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * The main action button of the app's screens.
 */
class ElberexButtonView(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)
