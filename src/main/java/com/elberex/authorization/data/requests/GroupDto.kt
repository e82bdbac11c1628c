/*
 * The id and name of one group, as returned by the groups endpoint.
 */
package com.elberex.authorization.data.requests

class GroupDto(val id: Int, val name: String)
