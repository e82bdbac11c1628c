/*
 * Holds only the names the server uses for the user's first-name and last-name fields.
 */
package com.elberex.core.data.api

/**
 * The user's profile as the server names its fields.
 */
class ProfileBean {
    companion object {
        const val FIELD_FIRST_NAME = "first_name"
        const val FIELD_LAST_NAME = "last_name"
    }
}
