package com.elberex.app

import com.elberex.authorization.AuthorizationFeature
import com.elberex.core.app.BaseApp
import com.elberex.core.di.CoreFeature
import com.elberex.screens.assembly.DependencyContainer

/**
 * The app: registers every feature's dependencies.
 */
class App : BaseApp() {

    override fun createDependencies(): List<DependencyContainer> = listOf(
        CoreFeature.createDependencies(this),
        AuthorizationFeature.createDependencies(),
    )
}
