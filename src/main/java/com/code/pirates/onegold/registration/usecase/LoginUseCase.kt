/*
 * Runs a login for the assigned User through the registration repository as a base use case; the
 * caller sets user first, and each build sets the inherited errorFullDialog flag before sending
 * the request.
 */
package com.code.pirates.onegold.registration.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.registration.data.RegistrationRepository
import com.code.pirates.onegold.registration.model.LoginResponse
import com.code.pirates.onegold.registration.model.User
import retrofit2.Response

class LoginUseCase(
    id: Int,
    private val registrationRepository: RegistrationRepository
) : BaseUseCase<LoginResponse>(id) {

    var user: User = User()

    override suspend fun buildUseCase(): Response<LoginResponse> {
        errorFullDialog = true
        return registrationRepository.login(user)
    }
}
