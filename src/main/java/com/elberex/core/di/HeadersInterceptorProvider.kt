/*
 * Builds a new list of OkHttp interceptors on every get() call, in a fixed order: user agent, then
 * accept-language, then authorization only if storage is non-null. The list therefore has two or
 * three entries.
 */
package com.elberex.core.di

import com.elberex.core.app.LocaleManager
import com.elberex.core.services.auth.AuthStorage
import com.elberex.core.services.auth.ElberexAuthorizationInterceptor
import com.elberex.core.services.network.AcceptLanguageInterceptor
import com.elberex.core.services.network.UserAgentInterceptor
import okhttp3.Interceptor

class HeadersInterceptorProvider(
    val storage: AuthStorage?,
    val userAgent: String,
    val localeManager: LocaleManager,
) : InterceptorProvider {

    override fun get(): List<Interceptor> = buildList {
        add(UserAgentInterceptor(userAgent))
        add(AcceptLanguageInterceptor(localeManager))
        storage?.let { add(ElberexAuthorizationInterceptor(storage = it)) }
    }

}
