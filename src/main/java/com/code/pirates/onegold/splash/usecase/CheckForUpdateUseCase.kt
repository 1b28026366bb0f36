/*
 * Fetches update data from the splash repository for the version string the caller stored in the
 * field beforehand, after calling setErrorFullDialog(true).
 */
package com.code.pirates.onegold.splash.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.splash.data.SplashRepository
import com.code.pirates.onegold.splash.model.UpdateResponse
import retrofit2.Response

class CheckForUpdateUseCase (id: Int,private val splashRepository: SplashRepository):
    BaseUseCase<UpdateResponse>(id) {
    var version = ""
    override suspend fun buildUseCase(): Response<UpdateResponse> {
        setErrorFullDialog(true)
        return splashRepository.checkForUpdate(version)
    }

}
