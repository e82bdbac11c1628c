/*
 * Implemented by GetModulesUseCaseImpl, which calls ConfigurationRepository.getModuleList on the
 * IO dispatcher.
 */
package com.elberex.common.features.configuration.configuration_api.usecase

import com.elberex.core.services.configuration.ConfigurationModule

/**
 * The selected company's modules, updated from the server.
 */
interface GetModulesUseCase {
    suspend fun execute(): List<ConfigurationModule>
}
