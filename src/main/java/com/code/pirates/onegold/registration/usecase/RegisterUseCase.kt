/*
 * Registers the User held in user through the repository, and marks its failures for the full
 * dialog.
 */
package com.code.pirates.onegold.registration.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.registration.data.RegistrationRepository
import com.code.pirates.onegold.registration.model.RegisterResponse
import com.code.pirates.onegold.registration.model.User
import retrofit2.Response

class RegisterUseCase(
    id: Int,
    private val registrationRepository: RegistrationRepository
) : BaseUseCase<RegisterResponse>(id) {

    /**
     * The caller sets this before executing; the request sends whatever User is here when
     * buildUseCase runs.
     */
    var user: User = User()

    override suspend fun buildUseCase(): Response<RegisterResponse> {
        // Set before the call, so it is already true when BaseViewModel reads it on failure.
        errorFullDialog = true
        return registrationRepository.register(user)
    }
}
