/*
 * The base of every answer entry, holding a mutable selected flag.
 */
package com.elberex.certification.data.answers

/**
 * An entry of a question's answers, selected while it counts as answered.
 */
abstract class Item {

    /**
     * Starts unselected; only setSelected changes it.
     */
    private var selected = false

    fun isSelected() = selected

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}
