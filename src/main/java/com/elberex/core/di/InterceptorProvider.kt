/*
 * Supplies a list of OkHttp interceptors for one client.
 */
package com.elberex.core.di

import okhttp3.Interceptor

/**
 * Gives the interceptors every API request goes through.
 */
interface InterceptorProvider {
    fun get(): List<Interceptor>
}
