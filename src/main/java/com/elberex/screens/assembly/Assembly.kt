/*
 * Resolves objects by type and optional qualifier. register records each Provides method of a
 * container under its boxed return type and qualifier. getInstance runs the matching provider,
 * resolving the method's parameters the same way. Types with no provider are built through a
 * public constructor, with its arguments resolved recursively. Singleton providers cache their
 * first result per key.
 */
package com.elberex.screens.assembly

import com.elberex.feather.Provides
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import javax.inject.Inject
import javax.inject.Qualifier
import javax.inject.Singleton

/**
 * Makes instances from the registered containers' [Provides] methods (once for [Singleton] ones),
 * and builds other classes through their [Inject] constructor, or their only constructor.
 */
class Assembly {

    /**
     * Lookup key; an unqualified entry has a null qualifier, so it never answers a qualified
     * request.
     */
    private class Key(val type: Class<*>, val qualifier: Class<out Annotation>?) {
        override fun equals(other: Any?) = other is Key && other.type == type && other.qualifier == qualifier
        override fun hashCode() = type.hashCode() * 31 + (qualifier?.hashCode() ?: 0)
    }

    private val providers = HashMap<Key, () -> Any?>()
    private val singletons = HashMap<Key, Any?>()

    fun register(container: DependencyContainer) {
        container.javaClass.declaredMethods.filter { it.isAnnotationPresent(Provides::class.java) }.forEach { method ->
            method.isAccessible = true
            val key = Key(boxed(method.returnType), qualifier(method.annotations))
            val make = { method.invoke(container, *arguments(method)) }
            // A later method with the same key replaces the earlier provider.
            providers[key] = if (method.isAnnotationPresent(Singleton::class.java)) {
                { synchronized(singletons) { singletons.getOrPut(key, make) } }
            } else make
        }
    }

    fun <T> getInstance(type: Class<T>): T = getInstance(type, null)

    @Suppress("UNCHECKED_CAST")
    fun <T> getInstance(type: Class<T>, qualifier: Class<out Annotation>?): T {
        val provider = providers[Key(boxed(type), qualifier)]
        if (provider != null) return provider() as T
        // A qualified request needs a provider; only unqualified ones fall back to construction.
        require(qualifier == null) { "Nothing provides @${qualifier?.simpleName} ${type.name}" }
        // Only public constructors are seen. One marked Inject wins; otherwise there must be
        // exactly one, or the call throws.
        val constructors = type.constructors.filterNot { it.isSynthetic }
        val constructor = constructors.firstOrNull { it.isAnnotationPresent(Inject::class.java) }
            ?: constructors.singleOrNull()
            ?: throw IllegalArgumentException("Nothing provides ${type.name}")
        return constructor.newInstance(*arguments(constructor)) as T
    }

    private fun arguments(method: Method) = method.parameterTypes.indices.map {
        getInstance(method.parameterTypes[it], qualifier(method.parameterAnnotations[it]))
    }.toTypedArray()

    private fun arguments(constructor: Constructor<*>) = constructor.parameterTypes.indices.map {
        getInstance(constructor.parameterTypes[it], qualifier(constructor.parameterAnnotations[it]))
    }.toTypedArray()

    private fun qualifier(annotations: Array<Annotation>) =
        annotations.firstOrNull { it.annotationClass.java.isAnnotationPresent(Qualifier::class.java) }?.annotationClass?.java

    /**
     * Boxing makes int and Integer one key, so a provider returning int serves a request for
     * Integer.
     */
    private fun boxed(type: Class<*>): Class<*> = if (type.isPrimitive) type.kotlin.javaObjectType else type
}
