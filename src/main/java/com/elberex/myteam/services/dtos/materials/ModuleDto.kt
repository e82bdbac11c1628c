/*
 * One module as the server sends it; any field may be null.
 */
package com.elberex.myteam.services.dtos.materials

class ModuleDto(val id: Int?, val name: String?, val type: String?)
