/*
 * Sets Accept-Language on each request to the current locale's language tag, read per request,
 * replacing any value already there.
 */
package com.elberex.core.services.network

import com.elberex.core.app.LocaleManager
import okhttp3.Interceptor
import okhttp3.Response

class AcceptLanguageInterceptor(private val localeManager: LocaleManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder().header("Accept-Language", localeManager.currentLocale.toLanguageTag()).build()
    )
}
