/*
 * Builds a use case whose run sends the assigned contactUs form through the info repository and
 * returns the raw Retrofit response. contactUs must be set before the use case runs.
 */
package com.code.pirates.onegold.contactus.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.contactus.model.ContactUs
import com.code.pirates.onegold.contactus.model.ContactUsResponse
import com.code.pirates.onegold.info.data.InfoRepository
import retrofit2.Response

class ContactUsUseCase(id: Int,  private val contactRepository: InfoRepository
) :
    BaseUseCase<ContactUsResponse>(id) {
    lateinit var contactUs: ContactUs
    override suspend fun buildUseCase(): Response<ContactUsResponse> {
        errorFullDialog = true
        return contactRepository.contactUs(contactUs)
    }
}
