/*
 * Implements ProfileRepository by passing each call straight to a Retrofit-created ProfileAPI
 * proxy and returning its Response unchanged, with no caching, mapping or error handling.
 */
package com.code.pirates.onegold.profile.data.remote

import com.code.pirates.onegold.profile.data.ProfileRepository
import com.code.pirates.onegold.profile.model.UpdatePasswordRequest
import com.code.pirates.onegold.profile.model.UpdatePasswordResponse
import com.code.pirates.onegold.profile.model.UpdateUserRequest
import com.code.pirates.onegold.registration.model.User
import retrofit2.Response
import retrofit2.Retrofit

class ProfileDataSource(private val retrofit: Retrofit) : ProfileRepository {

    /**
     * The proxy is created once when the instance is built and is reused for every call; logout is
     * not forwarded here.
     */
    private val profileAPI: ProfileAPI = retrofit.create(ProfileAPI::class.java)

    override suspend fun getUser(): Response<User> = profileAPI.getUser()

    override suspend fun updateUser(user: UpdateUserRequest): Response<User> =
        profileAPI.updateUser(user)

    override suspend fun updatePassword(updatePasswordRequest: UpdatePasswordRequest): Response<UpdatePasswordResponse> =
        profileAPI.updatePassword(updatePasswordRequest)
}
