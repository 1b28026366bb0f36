/*
 * Sends a password change through the profile repository. The caller must assign the request field
 * before execution, because buildUseCase reads it only when the use case runs.
 */
package com.code.pirates.onegold.profile.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.profile.data.ProfileRepository
import com.code.pirates.onegold.profile.model.UpdatePasswordRequest
import com.code.pirates.onegold.profile.model.UpdatePasswordResponse
import retrofit2.Response

class UpdatePasswordUseCase(id: Int, private val profileRepository: ProfileRepository) :
    BaseUseCase<UpdatePasswordResponse>(id) {

    /**
     * Starts as an empty request. The view model overwrites it with the validated input before
     * each run.
     */
    var updatePasswordRequest: UpdatePasswordRequest = UpdatePasswordRequest()

    override suspend fun buildUseCase(): Response<UpdatePasswordResponse>? {
        return profileRepository.updatePassword(updatePasswordRequest)
    }
}
