package com.elberex.commonresources.views.elberex_edit_text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The app's text input.
 */
class ElberexEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
