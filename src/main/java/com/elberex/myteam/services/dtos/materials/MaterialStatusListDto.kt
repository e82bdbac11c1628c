/*
 * The server's status groups of a material, each of which may be absent; the keys on_review and
 * not_started map to camel-case fields.
 */
package com.elberex.myteam.services.dtos.materials

import com.google.gson.annotations.SerializedName

class MaterialStatusListDto(val statuses: Statuses?) {

    class Statuses(
        @SerializedName("on_review") val onReview: StatusDto?,
        val declined: StatusDto?,
        val accepted: StatusDto?,
        @SerializedName("not_started") val notStarted: StatusDto?
    )
}
