/*
 * Loads the repository's module list on the IO dispatcher. The caller suspends until the list
 * returns, and any failure of the repository is rethrown to it.
 */
package com.elberex.common.features.configuration.configuration.usecase

import com.elberex.common.features.configuration.configuration_api.usecase.ConfigurationRepository
import com.elberex.common.features.configuration.configuration_api.usecase.GetModulesUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetModulesUseCaseImpl(private val repository: ConfigurationRepository) : GetModulesUseCase {

    override suspend fun execute() = withContext(Dispatchers.IO) { repository.getModuleList() }
}
