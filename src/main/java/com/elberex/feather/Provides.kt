package com.elberex.feather

/**
 * Marks a method of a [com.elberex.screens.assembly.DependencyContainer] that makes an instance of
 * its return type.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Provides
