/*
 * Implements InfoRepository by forwarding each call straight to a Retrofit-generated InfoAPI, with
 * no caching, mapping or error handling, so callers must check Response.isSuccessful and catch IO
 * failures themselves.
 */
package com.code.pirates.onegold.info.data.remote

import com.code.pirates.onegold.contactus.model.ContactUs
import com.code.pirates.onegold.contactus.model.ContactUsResponse
import com.code.pirates.onegold.info.data.InfoRepository
import com.code.pirates.onegold.info.model.InfoResponse
import com.code.pirates.onegold.privacypolicy.model.PrivacyResponse
import retrofit2.Response
import retrofit2.Retrofit

class InfoDataSource(retrofit: Retrofit) :
    InfoRepository {

    /**
     * The proxy is built once, when the data source is constructed, and then shared by all three
     * calls.
     */
    private val infoAPI: InfoAPI = retrofit.create(InfoAPI::class.java)

    override suspend fun getInfo(): Response<InfoResponse> {
        return infoAPI.getInfo()
    }

    override suspend fun getPrivacyPolicy(): Response<PrivacyResponse> {
        return infoAPI.getPrivacyPolicy()
    }

    override suspend fun contactUs(contactUs: ContactUs): Response<ContactUsResponse> {
        return infoAPI.contactUs(contactUs)
    }
}
