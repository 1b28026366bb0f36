/*
 * Loads splash data from the repository through the base use case, calling
 * setErrorFullDialog(true) before each request; it takes no input.
 */
package com.code.pirates.onegold.splash.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.splash.data.SplashRepository
import com.code.pirates.onegold.splash.model.SplashResponse
import retrofit2.Response

class SplashUseCase (id: Int,private val splashRepository: SplashRepository):
    BaseUseCase<SplashResponse>(id) {
    override suspend fun buildUseCase(): Response<SplashResponse> {
        setErrorFullDialog(true)
        return splashRepository.getSplash()
    }

}
