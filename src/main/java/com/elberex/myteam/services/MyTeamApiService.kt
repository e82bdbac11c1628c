/*
 * Retrofit declarations of the team endpoints. All are suspend functions, so a failed call throws
 * in the caller's coroutine. Most replies are wrapped in BaseElberexBean, which the use cases
 * unwrap through success; getModules returns a bare list that may be null.
 */
package com.elberex.myteam.services

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.myteam.services.dtos.materials.MaterialStatusListDto
import com.elberex.myteam.services.dtos.materials.ModuleDto
import com.elberex.myteam.services.dtos.task.TaskDetailsDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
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

    /**
     * Path values fill the URL, so type task, id 3 and attemptId 9 give
     * team/materials/task/3/attempts/9, with user_id and manager_id added as query parameters.
     */
    @GET("team/materials/{type}/{id}/attempts/{attemptId}")
    suspend fun getTaskDetails(
        @Path("type") type: String,
        @Path("id") materialId: Int,
        @Path("attemptId") attemptId: Int,
        @Query("user_id") userId: Int,
        @Query("manager_id") managerId: Int
    ): BaseElberexBean<TaskDetailsDto>

    @POST("team/materials/{type}/attempts/{attemptId}/review")
    suspend fun setTaskReview(
        @Path("type") type: String,
        @Path("attemptId") attemptId: Int,
        @Body review: Map<String, @JvmSuppressWildcards Any>
    ): BaseElberexBean<Boolean?>

    /**
     * The map holds kind to ids, the same map ClearIsNewUseCase receives.
     */
    @POST("notifications/clear-new")
    suspend fun clearIsNew(@Body ids: Map<String, @JvmSuppressWildcards List<Int>>): BaseElberexBean<Boolean?>

    @GET("counters/new")
    suspend fun getNewCount(@Query("module") module: String, @Query("submodule") submodule: String?): BaseElberexBean<Int>
}
