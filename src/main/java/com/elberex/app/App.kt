/*
 * Builds the list of dependency containers the application registers. The core container receives
 * the application itself, and each feature contributes its own container. One inline container
 * supplies the app-level implementations of the web link formatter and the service message
 * handler, which are plain interfaces outside any feature.
 */
package com.elberex.app

import com.elberex.authorization.AuthorizationFeature
import com.elberex.core.app.BaseApp
import com.elberex.common.features.configuration.configuration.ConfigurationFeature
import com.elberex.core.di.CoreFeature
import com.elberex.core.parser.WebUrlFormatter
import com.elberex.core.services.ServiceMessageHandler
import com.elberex.feather.Provides
import com.elberex.parser.WebUrlFormatterImpl
import com.elberex.message_chat.MessagesChatFeature
import com.elberex.myteam.MyTeamFeature
import com.elberex.screens.assembly.DependencyContainer
import com.elberex.user.UserFeature
import unnamed.ServiceMessageHandlerImpl
import com.elberex.tasks.TasksFeature

/**
 * The app: registers every feature's dependencies.
 */
class App : BaseApp() {

    override fun createDependencies(): List<DependencyContainer> = listOf(
        CoreFeature.createDependencies(this),
        AuthorizationFeature.createDependencies(),
        ConfigurationFeature.createDependencies(),
        object : DependencyContainer {
            // No @Singleton here, unlike the repository in AuthorizationFeature, so these
            // providers are not marked to share one instance.
            @Provides
            fun getWebUrlFormatter(): WebUrlFormatter = WebUrlFormatterImpl()

            @Provides
            fun getServiceMessageHandler(): ServiceMessageHandler = ServiceMessageHandlerImpl()
        },
        MessagesChatFeature.createDependencies(),
        MyTeamFeature.createDependencies(),
        TasksFeature.createDependencies(),
        UserFeature.createDependencies(),
    )
}
