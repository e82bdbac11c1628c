package com.elberex.commonresources.views

import android.content.Context
import android.util.AttributeSet
import com.elberex.core.view.image.ElberexImageView

/**
 * The image view of list rows.
 */
class ElberexImageComponentView(context: Context, attrs: AttributeSet? = null) : ElberexImageView(context, attrs)
