/*
 * Exposes the configuration use case and repository by fetching them from the app-wide assembly on
 * every read, and supplies the factories that the assembly builds them with. createDependencies
 * returns a container whose @Provides methods build the repository from ConfigurationManager, and
 * both use cases from the repository, each resolved through that same assembly. Only the
 * repository is marked @Singleton, so both use cases are built on one shared repository instance.
 */
package com.elberex.common.features.configuration.configuration

import com.elberex.common.features.configuration.configuration.data.repository.ConfigurationRepositoryImpl
import com.elberex.common.features.configuration.configuration.usecase.GetConfigurationUseCaseImpl
import com.elberex.common.features.configuration.configuration.usecase.GetModulesUseCaseImpl
import com.elberex.common.features.configuration.configuration_api.ConfigurationFeatureApi
import com.elberex.common.features.configuration.configuration_api.usecase.ConfigurationRepository
import com.elberex.common.features.configuration.configuration_api.usecase.GetConfigurationUseCase
import com.elberex.common.features.configuration.configuration_api.usecase.GetModulesUseCase
import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.feather.Provides
import com.elberex.screens.assembly.DependencyContainer
import javax.inject.Singleton

class ConfigurationFeature : ConfigurationFeatureApi {
    /**
     * This is a getter, not a stored value, so each read asks the assembly again.
     */
    override val configurationUseCase: GetConfigurationUseCase
        get() = BaseApp.getApplication().assembly.getInstance(GetConfigurationUseCase::class.java)

    override val configurationRepository: ConfigurationRepository
        get() = BaseApp.getApplication().assembly.getInstance(ConfigurationRepository::class.java)

    companion object {
        fun createDependencies() = object : DependencyContainer {

            // Marked @Singleton so that every use case below receives the same repository.
            @Provides
            @Singleton
            fun getConfigurationRepository(): ConfigurationRepository {
                return ConfigurationRepositoryImpl(
                    BaseApp.getApplication().assembly.getInstance(
                        ConfigurationManager::class.java
                    )
                )
            }

            @Provides
            fun getConfigurationUseCase(): GetConfigurationUseCase {
                return GetConfigurationUseCaseImpl(
                    BaseApp.getApplication().assembly.getInstance(
                        ConfigurationRepository::class.java
                    )
                )
            }

            @Provides
            fun getModulesUseCase(): GetModulesUseCase {
                return GetModulesUseCaseImpl(
                    BaseApp.getApplication().assembly.getInstance(
                        ConfigurationRepository::class.java
                    )
                )
            }

        }
    }
}
