/*
 * Builds the app link that opens a checked certification test, from its module and assessment ids.
 */
package com.elberex.attestation.deeplinks

import com.elberex.core.screens.BaseRouter

class AttestationFormatterArguments(val parentModuleId: Int, val testUserAssessmentPk: Int)

/**
 * The app link of a checked certification test.
 */
class AttestationFormatter {
    /**
     * For module 4 and assessment 17 this is BaseRouter.link("attestation", 4, 17).
     */
    fun format(arguments: AttestationFormatterArguments) =
        BaseRouter.link("attestation", arguments.parentModuleId, arguments.testUserAssessmentPk)
}
