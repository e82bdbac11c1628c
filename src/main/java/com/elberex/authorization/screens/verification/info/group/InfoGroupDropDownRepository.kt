/*
 * Keeps the picked groups in memory, keyed by their parent id. One parent can hold several groups.
 * The same instance is shared through the @Singleton provider.
 */
package com.elberex.authorization.screens.verification.info.group

/**
 * The groups picked on the info screen: (id, name) pairs by the parent group's id.
 */
class InfoGroupDropDownRepository {

    private val data = HashMap<Int, MutableList<Pair<Int, String>>>()

    /**
     * Returns the live map, so later add and remove calls show through it.
     */
    fun fetch(): Map<Int, List<Pair<Int, String>>> = data

    fun add(parentId: Int, group: Pair<Int, String>) {
        // Appends without checking, so adding the same pair twice stores it twice.
        data.getOrPut(parentId) { ArrayList() } += group
    }

    fun remove(parentId: Int) {
        data.remove(parentId)
    }

    fun clear() = data.clear()
}
