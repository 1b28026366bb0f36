package com.code.pirates.onegold.registration.data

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

// This interface will define all Registration API service operations
// It defines the contract to implement in order to create a class used for login, sign up, etc.
interface RegistrationRepository {

    /**
     * HTTP error statuses come back as a Response rather than an exception, so callers must check
     * isSuccessful and allow for a null body.
     */
    suspend fun register(user: User) : Response<RegisterResponse>
    suspend fun login(user: User) : Response<LoginResponse>
    /**
     * forgetPassword reuses the User model instead of a dedicated request type.
     */
    suspend fun forgetPassword (user : User): Response<ForgetPasswordResponse>
    suspend fun getTerms() : Response<TermsResponse>
    suspend fun verify(verifyRequest: VerifyRequest) : Response<VerifyResponse>
    suspend fun resetPassword(resetPasswordRequest : ResetPasswordRequest) : Response<ResetPasswordResponse>

}
