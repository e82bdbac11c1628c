package com.elberex.myteam.services

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.myteam.services.dtos.materials.MaterialStatusListDto
import com.elberex.myteam.services.dtos.materials.ModuleDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MyTeamApiService {

    @GET("team/modules")
    suspend fun getModules(@Query("manager_id") managerId: Int): List<ModuleDto>?

    @GET("team/materials/{type}/{id}/statuses")
    suspend fun getMaterialStatusList(
        @Path("type") type: String,
        @Path("id") materialId: Int,
        @Query("manager_id") managerId: Int
    ): BaseElberexBean<MaterialStatusListDto>
}
