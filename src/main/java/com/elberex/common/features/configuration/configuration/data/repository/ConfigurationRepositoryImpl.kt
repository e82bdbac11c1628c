/*
 * Loads company configurations through ConfigurationManager. getConfiguration refreshes the
 * requested id, then checks that it is stored and currently selected before returning it.
 * getModuleList refreshes the modules and returns those of the current configuration.
 */
package com.elberex.common.features.configuration.configuration.data.repository

import com.elberex.common.features.configuration.configuration_api.usecase.ConfigurationRepository
import com.elberex.core.services.CodeException
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.configuration.ConfigurationModule
import com.elberex.core.services.configuration.data.ConfigurationBean

class ConfigurationRepositoryImpl(
    private val configurationManager: ConfigurationManager,
) : ConfigurationRepository {

    override suspend fun getConfiguration(id: Int): ConfigurationBean {
        // Any failure other than a CodeException is swallowed, so an already stored configuration
        // can still be returned. The checks below decide the outcome.
        try {
            configurationManager.updateConfiguration(id)
        } catch (e: Throwable) {
            //Если ошибка с кодом, выбрасываем исключение выше
            if (e is CodeException) {
                throw e
            }
        }

        if (!configurationManager.hasConfiguration(id)) {
            throw IllegalStateException("configuration does not exists")
        }

        // For example, if id 5 is requested while the current configuration has companyId 3, this
        // throws "not selected".
        return configurationManager.getConfiguration().takeIf {
            it.companyId == id
        } ?: throw IllegalStateException("configuration with id $id not selected")
    }

    override suspend fun getModuleList(): List<ConfigurationModule> {
        // Errors from updateModules are not caught here and reach the caller.
        configurationManager.updateModules()
        return configurationManager.getConfiguration().modules
    }
}
