/*
 * Fetches the terms from the registration repository as a base use case that needs no input,
 * setting the inherited errorFullDialog flag on every build.
 */
package com.code.pirates.onegold.registration.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.registration.data.RegistrationRepository
import com.code.pirates.onegold.registration.model.TermsResponse
import retrofit2.Response

class TermsUseCase(id: Int, private val registrationRepository: RegistrationRepository) :
        BaseUseCase<TermsResponse>(id) {

    override suspend fun buildUseCase(): Response<TermsResponse> {
        errorFullDialog = true
        return registrationRepository.getTerms()
    }

}
