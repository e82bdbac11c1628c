/*
 * One material module as listed; its type and id build its materials link.
 */
package com.elberex.myteam.data.models

class MaterialModuleModel(val id: Int, val name: String, val type: String)
