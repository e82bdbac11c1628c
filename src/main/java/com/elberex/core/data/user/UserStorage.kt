package com.elberex.core.data.user

import com.elberex.core.services.auth.AuthStorage

/**
 * What the app keeps about the signed-in user.
 */
class UserStorage(private val authStorage: AuthStorage) {

    fun isLoggedIn() = authStorage.token != null
}
