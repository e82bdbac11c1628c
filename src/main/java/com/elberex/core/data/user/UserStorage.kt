/*
 * Keeps the user's names in the "user" preferences, written to disk asynchronously by apply.
 * Logged in means the auth storage holds a non-null token. A null name removes its key, as
 * putString with null does.
 */
package com.elberex.core.data.user

import android.content.Context
import com.elberex.core.services.auth.AuthStorage

/**
 * What the app keeps about the signed-in user.
 */
class UserStorage(private val authStorage: AuthStorage, context: Context) {

    private val preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)

    fun isLoggedIn() = authStorage.token != null

    fun setFirstAndLastName(firstName: String?, lastName: String?) {
        preferences.edit().putString("first_name", firstName).putString("last_name", lastName).apply()
    }
}
