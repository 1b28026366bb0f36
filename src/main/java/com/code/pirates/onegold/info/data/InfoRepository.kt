/*
 * Declares the three calls the info screens make: the about and social links, the privacy policy,
 * and posting a contact message, each returning the raw Retrofit Response.
 */
package com.code.pirates.onegold.info.data

import com.code.pirates.onegold.contactus.model.ContactUs
import com.code.pirates.onegold.contactus.model.ContactUsResponse
import com.code.pirates.onegold.info.model.InfoResponse
import com.code.pirates.onegold.privacypolicy.model.PrivacyResponse
import retrofit2.Response

interface InfoRepository {
    suspend fun getInfo(): Response<InfoResponse>
    suspend fun getPrivacyPolicy(): Response<PrivacyResponse>
    suspend fun contactUs(contactUs: ContactUs): Response<ContactUsResponse>
}
