/*
 * Gives the settings presenter its data and switches from app services looked up in the assembly
 * when the interactor is built: auth storage, haptics, network state, locales, the current user
 * and avatar upload. The two switch properties delegate to the services' own properties, so
 * reading or writing them reads or writes the stored setting directly. Only the user API is looked
 * up anew on each getUser call.
 */
package com.elberex.profile.screens.profile_settings

import com.elberex.common_api.data.model.FileModel
import com.elberex.core.app.BaseApp
import com.elberex.core.app.LocaleManager
import com.elberex.core.screens.biometric.canUseBiometric
import com.elberex.core.services.auth.AuthStorage
import com.elberex.core.services.haptics.HapticsService
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.user_api.UserFeatureApi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Retrofit
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import java.io.File

class ProfileSettingsInteractor : Interactor() {

    interface Service {
        @Multipart
        @POST("user/avatar")
        suspend fun uploadAvatar(@Part file: MultipartBody.Part): FileModel
    }

    private val assembly = BaseApp.getApplication().assembly
    private val authStorage = assembly.getInstance(AuthStorage::class.java)
    private val hapticsService = assembly.getInstance(HapticsService::class.java)
    private val networkStateProvider = assembly.getInstance(NetworkStateProvider::class.java)
    /**
     * A separate Retrofit interface for the avatar upload, created once per interactor.
     */
    private val service = assembly.getInstance(Retrofit::class.java).create(Service::class.java)
    val localeManager: LocaleManager = assembly.getInstance(LocaleManager::class.java)

    var isBiometricEnabled by authStorage::isBiometricEnabled

    var isHapticsEnabled by hapticsService::isEnabled

    fun canUseBiometric() = BaseApp.getApplication().canUseBiometric()

    fun isOnline() = networkStateProvider.isConnected()

    suspend fun getUser() = assembly.getInstance(UserFeatureApi::class.java).userUseCase.execute()

    suspend fun uploadAvatar(path: String) = File(path).let {
        service.uploadAvatar(MultipartBody.Part.createFormData("file", it.name, it.asRequestBody("image/*".toMediaType())))
    }
}
