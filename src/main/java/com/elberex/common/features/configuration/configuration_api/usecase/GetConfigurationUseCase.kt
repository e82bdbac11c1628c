/*
 * Implemented by GetConfigurationUseCaseImpl, which calls ConfigurationRepository.getConfiguration
 * on the IO dispatcher.
 */
package com.elberex.common.features.configuration.configuration_api.usecase

import com.elberex.core.services.configuration.data.ConfigurationBean

/**
 * The configuration of the company [execute] is given, updated from the server.
 */
interface GetConfigurationUseCase {
    suspend fun execute(id: Int): ConfigurationBean
}
