/*
 * Retrofit endpoint definitions for the info feature, with paths relative to the Retrofit base
 * URL. As suspend functions returning Response, HTTP error codes arrive as unsuccessful responses,
 * while network failures throw.
 */
package com.code.pirates.onegold.info.data.remote

import com.code.pirates.onegold.contactus.model.ContactUs
import com.code.pirates.onegold.contactus.model.ContactUsResponse
import com.code.pirates.onegold.info.model.InfoResponse
import com.code.pirates.onegold.privacypolicy.model.PrivacyResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface InfoAPI {
    @GET("api/infos")
    suspend fun getInfo(): Response<InfoResponse>

    @GET("api/infos/privacy")
    suspend fun getPrivacyPolicy(): Response<PrivacyResponse>

    @POST("api/contact-us")
    suspend fun contactUs(@Body contactUs: ContactUs): Response<ContactUsResponse>
}
