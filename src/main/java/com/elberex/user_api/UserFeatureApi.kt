/*
 * Extends FeatureApi with a single member that exposes a GetUserUseCase instance.
 */
package com.elberex.user_api

import com.elberex.feature_api.FeatureApi
import com.elberex.user_api.usecase.GetUserUseCase

interface UserFeatureApi : FeatureApi {

    val userUseCase: GetUserUseCase
}
