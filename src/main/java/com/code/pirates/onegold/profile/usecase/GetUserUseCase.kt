/*
 * Fetches the current user through the profile repository, setting the base use case's full-dialog
 * error flag to true before each fetch.
 */
package com.code.pirates.onegold.profile.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.profile.data.ProfileRepository
import com.code.pirates.onegold.registration.model.User
import retrofit2.Response

class GetUserUseCase(id: Int, private val profileRepository: ProfileRepository) :
    BaseUseCase<User>(id) {

    override suspend fun buildUseCase(): Response<User>? {
        super.setErrorFullDialog(errorFullDialog = true)
        return profileRepository.getUser()
    }

}
