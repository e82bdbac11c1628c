/*
 * Declares the Retrofit endpoints for sign-in and verification, with the response shapes they
 * return. All calls are suspend functions.
 */
package com.elberex.authorization.services

import com.elberex.authorization.data.requests.GroupDto
import com.elberex.core.data.api.Meta
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthRetrofitInteractorService {

    @GET("license")
    suspend fun getLicense(): LicenseBean

    @GET("verification/info")
    suspend fun getInfoFields(@Query("page") page: Int): ResponseBean<InfoFieldsBean>

    @POST("verification/info")
    suspend fun sendInfo(@Body request: InfoRequest): ResponseBean<Any?>

    @GET("groups")
    suspend fun getGroup(
        @Query("group") group: String?, @Query("parent_id") parentId: Int?, @Query("page") page: Int, @Query("query") query: String
    ): ResponseBean<GroupsBean>

    class LicenseBean(val text: String)

    /**
     * A response holds a success payload and an optional error. Callers such as
     * InfoInteractor.loadPage check the error before using success.
     */
    class ResponseBean<T>(val success: T, val error: ErrorBean?)

    class ErrorBean(val code: Int, val log: Any?)

    class InfoFieldsBean(val fields: List<FieldBean>, val meta: Meta?)

    class GroupsBean(val groups: List<GroupDto>?, val meta: Meta)

    /**
     * A field with a parentId becomes a group row on the info screen.
     */
    class FieldBean(val name: String, val type: String, val category: String?, val parentId: Int?)

    /**
     * The values of the info rows by their category, or by their parent group's id for picked groups.
     */
    class InfoRequest(val fields: Map<String, String>)
}
