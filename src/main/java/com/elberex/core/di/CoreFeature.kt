/*
 * Returns a dependency container whose @Provides methods build the core services; most of them are
 * marked @Singleton. The Retrofit client joins three things: the server address, taken from
 * settings or the resource; header interceptors built from the auth storage, the app name and the
 * locale manager; and Gson conversion.
 */
package com.elberex.core.di

import android.content.Context
import android.os.Build
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.app.LocaleManager
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEventBus
import com.elberex.core.providers.IsNewNewsFeedCounterProvider
import com.elberex.core.providers.admin_channel.MessagesProvider
import com.elberex.core.services.AppIconBadgeManager
import com.elberex.core.services.auth.AuthStorage
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.view.LogoController
import com.elberex.feather.Provides
import com.elberex.screens.assembly.DependencyContainer
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

object CoreFeature {

    /**
     * The settings key of the server's address, which overrides the `server_url` resource.
     */
    const val SERVER_URL = "server_url"

    fun createDependencies(app: BaseApp) = object : DependencyContainer {

        @Provides
        fun getContext(): Context = app

        @Provides
        @IsTablet
        fun isTablet(): Boolean = app.resources.getBoolean(R.bool.is_tablet)

        @Provides
        @Singleton
        fun getAuthStorage() = AuthStorage(app)

        @Provides
        @Singleton
        fun getLocaleManager() = LocaleManager(app)

        @Provides
        @Singleton
        fun getLogoController() = LogoController()

        @Provides
        @Singleton
        fun getRetrofit(): Retrofit {
            // For example, app_name "Quiz" on Android release "14" gives "Quiz (Android 14)".
            val userAgent = "${app.getString(R.string.app_name)} (Android ${Build.VERSION.RELEASE})"
            val headers = HeadersInterceptorProvider(getAuthStorage(), userAgent, getLocaleManager())
            // Each interceptor the provider gives is added in list order, which is the order
            // OkHttp runs them on each request.
            val client = OkHttpClient.Builder().apply { headers.get().forEach { addInterceptor(it) } }.build()
            // A server_url saved in the "settings" preferences wins over the resource. It is read
            // each time getRetrofit runs.
            val url = app.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString(SERVER_URL, null) ?: app.getString(R.string.server_url)
            // Retrofit rejects a base address that is malformed or whose path does not end in "/".
            // Gson converts both request and response bodies.
            return Retrofit.Builder().baseUrl(url).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build()
        }

        @Provides
        @Singleton
        fun getConfigurationManager() = ConfigurationManager(getRetrofit())

        @Provides
        @Singleton
        fun getAppEventBus() = AppEventBus()

        @Provides
        @Singleton
        fun getAppIconBadgeManager() = AppIconBadgeManager()

        @Provides
        @Singleton
        fun getMessagesProvider() = MessagesProvider()

        @Provides
        @Singleton
        fun getIsNewNewsFeedCounterProvider() = IsNewNewsFeedCounterProvider()
    }
}
