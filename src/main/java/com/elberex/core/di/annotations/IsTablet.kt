package com.elberex.core.di.annotations

import javax.inject.Qualifier

/**
 * Qualifies the Boolean that is true on tablets.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IsTablet
