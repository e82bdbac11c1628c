package com.elberex.authorization.data.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A support option of the login help screen; [type] tells what a tap on it does.
 */
class SupportItemModel(
    @StringRes val title: Int,
    @DrawableRes val image: Int,
    val count: Int,
    val type: String
)
