/*
 * Rows are maps keyed by each component's runtime class. Adding a second component of one class
 * therefore replaces the first, which keeps its place in the order. contains and minusAssign
 * ignore which instance is passed.
 */
package com.elberex.core.data

/**
 * One piece of what a list row shows or is; a row holds at most one of each kind.
 */
interface Component

/**
 * A list row as a set of [Component]s, one per kind, built by [builder].
 */
class ComponentData(builder: (ComponentData) -> Unit = {}) {

    val data = LinkedHashMap<Class<*>, Component>()

    // Runs after data exists, so a builder such as { +TitleComponent("a") } can add to the map.
    init {
        builder(this)
    }

    operator fun Component.unaryPlus() {
        this@ComponentData += this
    }

    operator fun plusAssign(component: Component) {
        data[component.javaClass] = component
    }

    operator fun minusAssign(component: Component) {
        data.remove(component.javaClass)
    }

    fun contains(component: Component) = data.containsKey(component.javaClass)
}
