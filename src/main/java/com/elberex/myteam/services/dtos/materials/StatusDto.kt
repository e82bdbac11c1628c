/*
 * Counts of one status group; regular_name maps to regularName, and any field may be null.
 */
package com.elberex.myteam.services.dtos.materials

import com.google.gson.annotations.SerializedName

class StatusDto(
    val name: String?,
    val users: Int?,
    val attempts: Int?,
    @SerializedName("regular_name") val regularName: String?
)
