/*
 * Implements RegistrationRepository by passing each call unchanged to a RegistrationAPI proxy
 * generated from the supplied Retrofit instance, which keeps the HTTP details in the annotated
 * interface and gives callers only the repository contract. Every method returns Retrofit's
 * Response as it is. Non-2xx replies arrive with isSuccessful false, while connection or parsing
 * failures are thrown out of the suspend call to the caller.
 */
package com.code.pirates.onegold.registration.data.remote

import com.code.pirates.onegold.registration.data.RegistrationRepository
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
import retrofit2.Retrofit

/*
This class provides the necessary data for the registration module, it implements the main operations
the data source provides related to Registration, using the retrofit object passed in
 */
class RegistrationDataSource (private val retrofit: Retrofit):
    RegistrationRepository {

    /**
     * The proxy is created once per data source and reused by all six methods, so every request
     * shares the base URL, client and converter configured on the Retrofit passed in.
     */
    private val registrationAPI = retrofit.create(RegistrationAPI::class.java)

    override suspend fun register(user: User): Response<RegisterResponse> {
        return registrationAPI.register(user)
    }

    override suspend fun login(user: User): Response<LoginResponse> {
        return registrationAPI.login(user)
    }

    override suspend fun forgetPassword(user: User): Response<ForgetPasswordResponse> {
        return registrationAPI.forgetPassword(user)
    }

    /**
     * Takes no body and sends a GET, unlike the other five operations, which all POST a request
     * object.
     */
    override suspend fun getTerms(): Response<TermsResponse> = registrationAPI.getTerms()

    override suspend fun verify(verifyRequest: VerifyRequest): Response<VerifyResponse>{
        return registrationAPI.verify(verifyRequest)
    }

    override suspend fun resetPassword(resetPasswordRequest: ResetPasswordRequest): Response<ResetPasswordResponse> {
        return registrationAPI.resetPassword(resetPasswordRequest)
    }
}
