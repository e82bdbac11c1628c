/*
 * Suspending action base; UseCases.kt adds a fire-and-forget invoke operator to it.
 */
package com.elberex.common_utils.usecase

/**
 * One action of a feature, from its arguments to its result.
 */
abstract class UseCase<A, R> {
    abstract suspend fun execute(args: A): R
}
