package com.elberex.authorization.services

import retrofit2.http.GET

interface AuthRetrofitInteractorService {

    @GET("license")
    suspend fun getLicense(): LicenseBean

    class LicenseBean(val text: String)
}
