/*
 * Sends edited profile fields through the profile repository and returns the updated User. Like
 * the user fetch, it sets the full-dialog error flag first.
 */
package com.code.pirates.onegold.profile.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.profile.data.ProfileRepository
import com.code.pirates.onegold.profile.model.UpdateUserRequest
import com.code.pirates.onegold.registration.model.User
import retrofit2.Response

class UpdateUserUseCase(id: Int, private val profileRepository: ProfileRepository) :
    BaseUseCase<User>(id) {

    /**
     * The view model replaces this default empty request with validated input before every run.
     */
    var user: UpdateUserRequest = UpdateUserRequest()

    override suspend fun buildUseCase(): Response<User>? {
        super.setErrorFullDialog(errorFullDialog = true)
        return profileRepository.updateUser(user)
    }
}
