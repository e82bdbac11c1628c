package com.elberex.screens.assembly

/**
 * A feature's set of [com.elberex.feather.Provides] methods, registered in the [Assembly].
 */
interface DependencyContainer
