/*
 * Checks ConfigurationFeature's configuration use case against the stub server. The tests cover
 * the per-company request path and an error code arriving as a CodeException. They also cover the
 * offline fallback, which serves only the most recently selected company's held configuration, and
 * the modules use case following that selection.
 */
package com.elberex.common.features.configuration.configuration

import com.elberex.common.features.configuration.configuration_api.usecase.GetModulesUseCase
import com.elberex.core.app.BaseApp
import com.elberex.core.services.CodeException
import com.elberex.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigurationFeatureTest {

    private val server = StubServer()
    private val feature = ConfigurationFeature()

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Blocks the test thread on the suspending use case.
     */
    private fun configuration(id: Int) = runBlocking { feature.configurationUseCase.execute(id) }

    /**
     * Returns the thrown exception so tests can check its type, code or message.
     */
    private fun failure(id: Int) = assertThrows(Exception::class.java) { configuration(id) }

    @Test
    fun givesTheSelectedCompanysConfiguration() {
        val configuration = configuration(3)
        assertEquals(3, configuration.companyId)
        assertEquals("acme.elberex.example", configuration.branding?.domain)
        assertEquals("/companies/3/configuration", server.requests.last().path)
    }

    @Test
    fun anErrorCodeFromTheServerPassesThrough() {
        assertEquals(1403, (failure(9) as CodeException).code)
    }

    @Test
    fun offlineFallsBackToTheHeldConfigurationOfTheSelectedCompanyOnly() {
        // Loading 3 then 5 leaves 5 selected; offline, 5 is served, 3 is refused as not selected,
        // and 7, never loaded, has nothing held.
        configuration(3)
        configuration(5)
        server.stop()
        assertEquals(5, configuration(5).companyId)
        assertEquals("configuration with id 3 not selected", failure(3).message)
        assertEquals("configuration does not exists", failure(7).message)
    }

    @Test
    fun modulesComeFromTheServer() {
        // The modules request uses the company chosen by the last configuration call, 5 here.
        configuration(5)
        val modules = runBlocking { BaseApp.getApplication().assembly.getInstance(GetModulesUseCase::class.java).execute() }
        assertEquals(listOf(21), modules.map { it.id })
        assertEquals("/companies/5/modules", server.requests.last().path)
    }
}
