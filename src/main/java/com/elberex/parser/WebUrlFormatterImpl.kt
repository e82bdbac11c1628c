package com.elberex.parser

import com.elberex.core.app.BaseApp
import com.elberex.core.parser.Url
import com.elberex.core.parser.WebUrlFormatter
import com.elberex.core.services.configuration.ConfigurationManager

class WebUrlFormatterImpl : WebUrlFormatter {

    private val configurationManager: ConfigurationManager by lazy {
        BaseApp.application.assembly.getInstance(ConfigurationManager::class.java)
    }

    override fun format(data: String): String {
        val newUrl = Url(data)

        val moduleId = newUrl.pathSegments.getOrNull(2)?.toIntOrNull()
        if (moduleId != null) {
            var module = configurationManager.getModuleConfiguration(moduleId)
            // An unknown id falls back to the first visible module, so the path is still
            // rewritten.
            if (module == null) {
                module = configurationManager.firstVisibleModule
            }

            configurationManager.configuration.branding?.domain?.let {
                newUrl.host = it
            }
            // Learning programs keep the module id and drop the segment after it, if any, so
            // a/b/5/7 becomes a/lp/5; other modules drop the id, giving a/b/7.
            if (module.type != "learning_programs") {
                newUrl.pathSegments.removeAt(2)
            } else {
                newUrl.pathSegments[1] = "lp"
                if (newUrl.pathSegments.size > 3) newUrl.pathSegments.removeAt(3)
            }
        }

        // Numeric path segments after the first are marked as links
        for (i in newUrl.pathSegments.indices) {
            if (i > 0) {
                val index = newUrl.pathSegments[i].toIntOrNull()
                if (index != null) {
                    newUrl.pathSegments[i] = newUrl.pathSegments[i] + "-link"
                }
            }
        }

        return newUrl.stringUrl
    }
}
