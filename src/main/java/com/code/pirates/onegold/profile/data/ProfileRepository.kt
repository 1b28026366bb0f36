/*
 * Declares the suspending profile operations (reading the current user, updating user details and
 * changing the password), each returning the raw Retrofit Response so callers check the status and
 * body themselves.
 */
package com.code.pirates.onegold.profile.data

import com.code.pirates.onegold.profile.model.UpdatePasswordRequest
import com.code.pirates.onegold.profile.model.UpdatePasswordResponse
import com.code.pirates.onegold.profile.model.UpdateUserRequest
import com.code.pirates.onegold.registration.model.User
import retrofit2.Response

interface ProfileRepository {
    suspend fun getUser(): Response<User>

    suspend fun updateUser(user: UpdateUserRequest): Response<User>

    suspend fun updatePassword(updatePasswordRequest: UpdatePasswordRequest): Response<UpdatePasswordResponse>
}
