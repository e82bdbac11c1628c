/*
 * One callback for every kind of row action; argument may be null.
 */
package com.elberex.core.data.components

import com.elberex.core.data.ComponentData

/**
 * Hears what the user does on a list row; [argument] tells what it was.
 */
interface OnComponentClickListener {
    fun onComponentClick(item: ComponentData, argument: String?)
}
