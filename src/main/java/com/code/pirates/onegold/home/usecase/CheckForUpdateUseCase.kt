/*
 * Asks HomeRepository whether an update exists for a version string and returns the Retrofit
 * response, calling setErrorFullDialog(true) first.
 */
package com.code.pirates.onegold.home.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.home.data.HomeRepository
import com.code.pirates.onegold.splash.model.UpdateResponse
import retrofit2.Response

class CheckForUpdateUseCase(id: Int, private val homeRepository: HomeRepository) : BaseUseCase<UpdateResponse>(id) {

    /**
     * Empty until HomeViewModel.checkForUpdate assigns it; each execution sends whatever value was
     * set last.
     */
    var version = ""

    override suspend fun buildUseCase(): Response<UpdateResponse> {
        setErrorFullDialog(true)
        return homeRepository.checkForUpdate(version)
    }

}
