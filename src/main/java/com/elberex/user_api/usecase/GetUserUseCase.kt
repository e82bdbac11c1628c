/*
 * Contract for loading the user as a single suspending call.
 */
package com.elberex.user_api.usecase

import com.elberex.user_api.data.model.UserTable

/**
 * The signed-in user, from the server.
 */
interface GetUserUseCase {
    suspend fun execute(): UserTable
}
