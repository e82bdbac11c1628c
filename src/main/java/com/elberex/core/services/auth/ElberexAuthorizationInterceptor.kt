/*
 * Reads the token from AuthStorage for each request, so signing in or out affects the next
 * request.
 */
package com.elberex.core.services.auth

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the stored token to each request while there is one.
 */
class ElberexAuthorizationInterceptor(private val storage: AuthStorage) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // With no token, the request goes on unchanged.
        val token = storage.token ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}
