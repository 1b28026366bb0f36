/*
 * Sends a password-reset request through the registration repository as a base use case. The
 * request is a mutable field that the caller fills before running, and each build sets the
 * inherited errorFullDialog flag and then returns the repository's Retrofit response unchanged.
 */
package com.code.pirates.onegold.registration.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.registration.data.RegistrationRepository
import com.code.pirates.onegold.registration.model.ResetPasswordRequest
import com.code.pirates.onegold.registration.model.ResetPasswordResponse
import retrofit2.Response

class ResetPasswordUseCase(
        id: Int,
        private val registrationRepository: RegistrationRepository
) : BaseUseCase<ResetPasswordResponse>(id) {

    var resetPasswordRequest: ResetPasswordRequest = ResetPasswordRequest()

    override suspend fun buildUseCase(): Response<ResetPasswordResponse> {
        errorFullDialog = true
        return registrationRepository.resetPassword(resetPasswordRequest)
    }

}
