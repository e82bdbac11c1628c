/*
 * Checks that WebUrlFormatter turns in-app links from BaseRouter.link into web links.
 * Configuration for company 3 is loaded first, then the server is stopped, since formatting uses
 * only what was stored. Some sections get the company's host and others the default host. Ids are
 * kept selectively, for example courses 12, 34 keep 34, and programs 7, 99 become lp/7.
 */
package com.elberex.parser

import com.elberex.common.features.configuration.configuration.ConfigurationFeature
import com.elberex.core.app.BaseApp
import com.elberex.core.parser.WebUrlFormatter
import com.elberex.core.screens.BaseRouter
import com.elberex.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebUrlFormatterImplTest {

    @Test
    fun appLinksBecomeTheCompanysWebLinks() {
        val server = StubServer().start()
        runBlocking { ConfigurationFeature().configurationUseCase.execute(3) }
        server.stop()
        val formatter = BaseApp.getApplication().assembly.getInstance(WebUrlFormatter::class.java)
        // Local helper that builds an in-app link from the segments and formats it in one call.
        fun web(vararg segments: Any) = formatter.format(BaseRouter.link(*segments))

        assertEquals("https://acme.elberex.example/app/courses/34-link", web("courses", 12, 34))
        assertEquals("https://acme.elberex.example/app/lp/7-link", web("programs", 7, 99))
        assertEquals("https://acme.elberex.example/app/lp/7-link", web("programs", 7))
        assertEquals("https://app.elberex.example/app/courses", web("courses"))
        assertEquals("https://acme.elberex.example/app/news/5-link", web("news", 999, 5))
        assertEquals("https://app.elberex.example/app/messages/feed/8-link", web("messages", "feed", 8))
    }
}
