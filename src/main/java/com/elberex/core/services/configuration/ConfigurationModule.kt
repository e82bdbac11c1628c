package com.elberex.core.services.configuration

/**
 * One module of the company's app (courses, learning programs, messages, ...).
 */
class ConfigurationModule(val id: Int, val type: String, val visible: Boolean)
