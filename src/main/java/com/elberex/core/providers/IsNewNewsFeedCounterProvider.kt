/*
 * Sums the counts passed to add; get answers the running total, which starts at zero.
 */
package com.elberex.core.providers

/**
 * Counts the news feed items that came since the feed was last seen.
 */
class IsNewNewsFeedCounterProvider {

    private var count = 0

    fun add(count: Int) {
        this.count += count
    }

    fun get() = count
}
