/*
 * Declares the Retrofit endpoints for sign up, login, password recovery, code verification,
 * password change and terms. Retrofit turns each suspend method into an HTTP call whose relative
 * path is resolved against the base URL of the Retrofit instance that creates it. Each result is
 * wrapped in Response, so HTTP error codes come back as unsuccessful responses instead of
 * exceptions.
 */
package com.code.pirates.onegold.registration.data.remote

import com.code.pirates.onegold.registration.model.ForgetPasswordResponse
import com.code.pirates.onegold.registration.model.LoginResponse
import com.code.pirates.onegold.registration.model.RegisterResponse
import com.code.pirates.onegold.registration.model.ResetPasswordRequest
import com.code.pirates.onegold.registration.model.ResetPasswordResponse
import com.code.pirates.onegold.registration.model.TermsResponse
import com.code.pirates.onegold.registration.model.User
import com.code.pirates.onegold.registration.model.VerifyRequest
import com.code.pirates.onegold.registration.model.VerifyResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

//This interface defines the common registration operations that will be performed over the API, in this case the operations on the Registration API
interface RegistrationAPI {

    @POST("api/api-users/register")
    suspend fun register(@Body user: User): Response<RegisterResponse>

    @POST("api/api-users/login")
    suspend fun login(@Body user: User): Response<LoginResponse>

    /**
     * The body is the same User type used for register and login, so whatever fields that User
     * holds are serialized into this request as well.
     */
    @POST("api/forgot-password")
    suspend fun forgetPassword(@Body user: User): Response<ForgetPasswordResponse>

    @GET("api/infos/terms")
    suspend fun getTerms() : Response<TermsResponse>

    @POST("api/verify_code")
    suspend fun verify(@Body verifyRequest: VerifyRequest) : Response<VerifyResponse>

    @POST("api/change_password")
    suspend fun resetPassword(@Body resetPasswordRequest: ResetPasswordRequest) : Response<ResetPasswordResponse>

}
