/*
 * Builds a dependency container whose Provides method makes the messages API from the app's shared
 * Retrofit, creating a new service proxy on each call.
 */
package com.elberex.message_chat

import com.elberex.core.app.BaseApp
import com.elberex.feather.Provides
import com.elberex.message_chat.data.MessagesApiService
import com.elberex.screens.assembly.DependencyContainer
import retrofit2.Retrofit

object MessagesChatFeature {

    fun createDependencies() = object : DependencyContainer {

        @Provides
        fun getMessagesService(): MessagesApiService =
            BaseApp.getApplication().assembly.getInstance(Retrofit::class.java).create(MessagesApiService::class.java)
    }
}
