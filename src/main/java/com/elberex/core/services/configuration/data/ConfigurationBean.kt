/*
 * modules is mutable so that updateModules can swap in a fresh list; branding and its domain may
 * be null.
 */
package com.elberex.core.services.configuration.data

import com.elberex.core.services.configuration.ConfigurationModule

/**
 * A company's configuration: its modules and branding.
 */
class ConfigurationBean(val companyId: Int, var modules: List<ConfigurationModule>, val branding: Branding?) {

    class Branding(val domain: String?)
}
