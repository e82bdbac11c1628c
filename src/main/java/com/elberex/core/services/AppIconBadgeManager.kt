/*
 * Holds one badge count; setCount overwrites it, and only this class can change it.
 */
package com.elberex.core.services

/**
 * Stand-in for the launcher's badge on the app icon (the device's): keeps the count it shows.
 */
class AppIconBadgeManager {

    var badgeCount = 0
        private set

    fun setCount(count: Int) {
        badgeCount = count
    }
}
