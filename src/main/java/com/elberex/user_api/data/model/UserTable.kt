/*
 * Holds one user's profile fields, avatar file, group memberships and chief contact as a mutable
 * record. Each Group links to at most one optional child group, so groups nest as a single chain
 * rather than a branching tree.
 */
package com.elberex.user_api.data.model

import com.elberex.common_api.data.model.FileModel

class UserTable(
    var id: Int,
    var login: String,
    var firstName: String,
    var lastName: String,
    var email: String,
    var phone: String,
    var avatar: FileModel,
    var groups: List<Group>,
    var isManager: Boolean,
    var isEmailVerified: Boolean,
    var allowSkipMaterials: Int,
    var chief: Manager
) {

    class Group(
        val id: Int,
        val name: String,
        val child: Group?
    )

    class Manager(
        val name: String,
        val email: String?,
        val phone: String?
    )
}
