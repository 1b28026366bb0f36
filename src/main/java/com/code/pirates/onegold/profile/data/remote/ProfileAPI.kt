/*
 * Retrofit endpoint declarations for the user profile; ProfileDataSource builds the proxy and
 * exposes every endpoint here except logout.
 */
package com.code.pirates.onegold.profile.data.remote

import com.code.pirates.onegold.profile.model.LogoutRequest
import com.code.pirates.onegold.profile.model.LogoutResponse
import com.code.pirates.onegold.profile.model.UpdatePasswordRequest
import com.code.pirates.onegold.profile.model.UpdatePasswordResponse
import com.code.pirates.onegold.profile.model.UpdateUserRequest
import com.code.pirates.onegold.registration.model.User
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST

interface ProfileAPI {

    @GET("api/api-users")
    suspend fun getUser(): Response<User>

    /**
     * Updating the user is a POST to the same path the GET above reads from.
     */
    @POST("api/api-users")
    suspend fun updateUser(@Body user: UpdateUserRequest): Response<User>

    @PATCH("api/api-users/change-password")
    suspend fun updatePassword(@Body updatePasswordRequest: UpdatePasswordRequest): Response<UpdatePasswordResponse>

    /**
     * Unlike the others, logout is not suspending and returns a Call, which only hits the network
     * once the caller executes or enqueues it.
     */
    @POST("api/api-users/logout")
    fun logout(@Body logoutRequest: LogoutRequest): Call<LogoutResponse>
}
