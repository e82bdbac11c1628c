/*
 * One status of a material, with its user and attempt counts.
 */
package com.elberex.myteam.data.models

class MaterialStatusModel(
    val id: Int,
    val type: String,
    val name: String,
    val users: Int,
    val attempts: Int,
    val regularName: String
)
