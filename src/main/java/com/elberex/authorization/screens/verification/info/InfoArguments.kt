package com.elberex.authorization.screens.verification.info

import com.elberex.screens.ScreenArguments

/**
 * The info screen is step [currentProgress] of [maxProgress] verification steps.
 */
class InfoArguments(val currentProgress: Int, val maxProgress: Int) : ScreenArguments
