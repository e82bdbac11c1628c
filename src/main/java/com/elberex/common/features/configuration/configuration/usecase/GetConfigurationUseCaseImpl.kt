/*
 * Fetches a configuration by id on the IO dispatcher, so the caller's thread is not blocked. The
 * caller suspends until the bean arrives, and a failure of the repository is rethrown to it.
 */
package com.elberex.common.features.configuration.configuration.usecase

import com.elberex.common.features.configuration.configuration_api.usecase.ConfigurationRepository
import com.elberex.common.features.configuration.configuration_api.usecase.GetConfigurationUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetConfigurationUseCaseImpl(private val repository: ConfigurationRepository) : GetConfigurationUseCase {

    override suspend fun execute(id: Int) = withContext(Dispatchers.IO) { repository.getConfiguration(id) }
}
