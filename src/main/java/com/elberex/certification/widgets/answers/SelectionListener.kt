/*
 * Told which item, at which position, became selected or not.
 */
package com.elberex.certification.widgets.answers

fun interface SelectionListener<T> {
    fun onSelect(item: T, position: Int, isSelected: Boolean)
}
