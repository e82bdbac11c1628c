/*
 * Checks the headers on outgoing requests, read from the first request that the stub server
 * receives after the main activity starts. Without a stored token no Authorization header is sent.
 * With a token set in AuthStorage before launch, it is sent with the Bearer prefix, alongside a
 * User-Agent and the default locale's language tag.
 */
package com.elberex.core.di

import com.elberex.app.MainActivity
import com.elberex.core.app.BaseApp
import com.elberex.core.services.auth.AuthStorage
import com.elberex.stubs.StartApp.Companion.waitFor
import com.elberex.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HeadersInterceptorProviderTest {

    private val server = StubServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun requestsCarryUserAgentAndLanguageAndNoAuthorizationWithoutToken() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(waitFor { server.requests.isNotEmpty() })
        val request = server.requests.first()
        assertTrue(request.getHeader("User-Agent")!!.startsWith("Elberex (Android "))
        assertEquals(Locale.getDefault().toLanguageTag(), request.getHeader("Accept-Language"))
        assertNull(request.getHeader("Authorization"))
    }

    @Test
    fun requestsCarryTheStoredToken() {
        // Stored before the activity is built, so the very first request already carries it.
        BaseApp.getApplication().assembly.getInstance(AuthStorage::class.java).token = "t0k3n"
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(waitFor { server.requests.isNotEmpty() })
        assertEquals("Bearer t0k3n", server.requests.first().getHeader("Authorization"))
    }
}
