/*
 * Callback contract for asking a host to scroll back to a position.
 */
package com.elberex.myteam.screens.materials_tab.task_details

interface ScrollListener {
    fun scrollBack(position: Int)
}
