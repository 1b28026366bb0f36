/*
 * Sends a verification request through the registration repository as a base use case; the caller
 * assigns verifyRequest before running, and each build sets the inherited errorFullDialog flag
 * first.
 */
package com.code.pirates.onegold.registration.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.registration.data.RegistrationRepository
import com.code.pirates.onegold.registration.model.VerifyRequest
import com.code.pirates.onegold.registration.model.VerifyResponse
import retrofit2.Response

class VerifyUseCase(id: Int, private val registrationRepository: RegistrationRepository) :
        BaseUseCase<VerifyResponse>(id) {
    /**
     * Defaults to an empty VerifyRequest, which is sent as it is if the caller never replaces it.
     */
    var verifyRequest: VerifyRequest = VerifyRequest()

    override suspend fun buildUseCase(): Response<VerifyResponse> {
        errorFullDialog = true
        return registrationRepository.verify(verifyRequest)

    }
}
