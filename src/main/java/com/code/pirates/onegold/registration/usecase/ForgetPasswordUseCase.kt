/*
 * Asks the registration repository to handle a forgotten password for the assigned User, as a base
 * use case whose build sets the inherited errorFullDialog flag and returns the Retrofit response
 * unchanged.
 */
package com.code.pirates.onegold.registration.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.registration.data.RegistrationRepository
import com.code.pirates.onegold.registration.model.ForgetPasswordResponse
import com.code.pirates.onegold.registration.model.User
import retrofit2.Response

class ForgetPasswordUseCase(
        id: Int,
        private val registrationRepository: RegistrationRepository
) : BaseUseCase<ForgetPasswordResponse>(id) {

    /**
     * Set by the caller before each run; the value stays in place between runs.
     */
    var user: User = User()

    override suspend fun buildUseCase(): Response<ForgetPasswordResponse> {
        errorFullDialog = true
        return registrationRepository.forgetPassword(user)
    }
}
