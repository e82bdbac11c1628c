/*
 * Creates the Retrofit client for the nested Api once, when the use case is built, and posts the
 * Arguments object as the request body; any error from the call propagates to whoever calls
 * execute.
 */
package com.elberex.mobileservice.api

import com.elberex.common_utils.usecase.UseCase
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sends the push service's token of this device to the server.
 */
class SendPushTokenUseCase(retrofit: Retrofit) : UseCase<SendPushTokenUseCase.Arguments, Unit>() {

    private val api = retrofit.create(Api::class.java)

    override suspend fun execute(args: Arguments) = api.sendPushToken(args)

    class Arguments(val token: String)

    interface Api {
        @POST("push_token")
        suspend fun sendPushToken(@Body args: Arguments)
    }
}
