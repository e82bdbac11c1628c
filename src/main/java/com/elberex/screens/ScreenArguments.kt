package com.elberex.screens

/**
 * Arguments a screen is opened with.
 */
interface ScreenArguments
