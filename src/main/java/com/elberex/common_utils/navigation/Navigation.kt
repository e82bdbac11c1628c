package com.elberex.common_utils.navigation

/**
 * Where a screen asks to go.
 */
sealed class Navigation {

    /**
     * Closes the current screen.
     */
    class Back : Navigation()

    /**
     * Opens the app link of a screen that another part of the app shows.
     */
    class Link(val url: String) : Navigation()

    /**
     * Opens a screen of this code, built by the assembly, with its arguments.
     */
    class Forward(val screen: Class<*>, val arguments: Any? = null) : Navigation()
}
