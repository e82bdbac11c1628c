/*
 * Exposes the configuration feature to other features: a use case that fetches a configuration by
 * id, and a configuration repository for direct use.
 */
package com.elberex.common.features.configuration.configuration_api

import com.elberex.common.features.configuration.configuration_api.usecase.ConfigurationRepository
import com.elberex.common.features.configuration.configuration_api.usecase.GetConfigurationUseCase
import com.elberex.feature_api.FeatureApi

interface ConfigurationFeatureApi : FeatureApi {
    val configurationUseCase: GetConfigurationUseCase
    val configurationRepository: ConfigurationRepository
}
