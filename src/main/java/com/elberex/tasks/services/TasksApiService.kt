/*
 * Retrofit interface that fetches one task answer's detail by its numeric id, which is put into
 * the request path.
 */
package com.elberex.tasks.services

import com.elberex.tasks.data.api.response.AnswerDetailResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface TasksApiService {

    @GET("tasks/answers/{id}")
    suspend fun getAnswer(@Path("id") id: Int): AnswerDetailResponse
}
