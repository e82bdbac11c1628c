/*
 * Declares suspend Retrofit calls that fetch one message and set a like on it; a non-2xx answer
 * throws HttpException from the call.
 */
package com.elberex.message_chat.data

import com.elberex.message_chat.data.model.MessageModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MessagesApiService {

    @GET("messages/{id}")
    suspend fun getMessage(@Path("id") id: Int): MessageModel

    /**
     * Sets whether the user likes the message; answers the message's new state.
     */
    @POST("messages/{id}/like")
    suspend fun setLike(@Path("id") id: Int, @Body body: LikeBody): MessageModel

    /**
     * Sent as the request body through Retrofit's converter.
     */
    class LikeBody(val like: Boolean)
}
