/*
 * One process-wide background scope for fire-and-forget use cases. SupervisorJob keeps one failure
 * from cancelling the others, and the handler logs any uncaught exception under the tag "UseCase".
 * The scope is never cancelled.
 */
package com.elberex.core.experemental.usecase

import android.util.Log
import com.elberex.common_utils.usecase.UseCase
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e -> Log.w("UseCase", e) })

/**
 * Runs the use case in the background, for callers that wait for no result; a failure is logged.
 */
operator fun <A> UseCase<A, *>.invoke(args: A) {
    scope.launch { execute(args) }
}
