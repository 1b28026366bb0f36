/*
 * Backs the info screens: it fetches general info, the privacy policy and the terms, and sends the
 * contact form once it passes validation. Each public request may turn on loading, then hands its
 * use case to executeUseCase. Results come back through onSuccess, which stops loading and posts
 * each one to the LiveData that matches its type. Form errors go to errorDataLiveData as string
 * resource ids, and nothing is sent when any check fails.
 */
package com.code.pirates.onegold.info.viewmodel

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseViewModel
import com.code.pirates.onegold.baselayer.UseCase
import com.code.pirates.onegold.contactus.model.ContactUs
import com.code.pirates.onegold.contactus.model.ContactUsResponse
import com.code.pirates.onegold.contactus.usecase.ContactUsUseCase
import com.code.pirates.onegold.info.model.InfoResponse
import com.code.pirates.onegold.info.usecase.GetInfoUseCase
import com.code.pirates.onegold.privacypolicy.model.PrivacyResponse
import com.code.pirates.onegold.privacypolicy.usecase.GetPrivacyPolicyUseCase
import com.code.pirates.onegold.registration.model.TermsResponse
import com.code.pirates.onegold.registration.usecase.TermsUseCase

class InfoViewModel(
    @UseCase(R.id.GetInfoUseCase)
    private val getInfoUseCase: GetInfoUseCase,
    @UseCase(R.id.ContactUsUseCase)
    private val contactUsUseCase: ContactUsUseCase,
    @UseCase(R.id.GetPrivacyPolicyUseCase)
    private val getPrivacyPolicyUseCase: GetPrivacyPolicyUseCase,
    @UseCase(R.id.TermsUseCase)
    private val termsUseCase: TermsUseCase
): BaseViewModel() {
    /**
     * Each private mutable holder is exposed read-only through the getter below it, so only this
     * view model posts values.
     */
    private val infoData = MutableLiveData<InfoResponse>()
    val infoLiveData: LiveData<InfoResponse>
    get() = infoData
    private val successfulContact = MutableLiveData<ContactUsResponse>()
    val successfulContactLiveData: LiveData<ContactUsResponse>
    get() = successfulContact
    /**
     * Holds a string resource id such as R.string.empty_name, not message text; in this class only
     * isValidContactData writes it.
     */
    private val errorData = MutableLiveData<Int>()
    val errorDataLiveData: LiveData<Int>
        get() = errorData
    private val privacyData = MutableLiveData<PrivacyResponse>()
    val privacyLiveData: LiveData<PrivacyResponse>
        get() = privacyData
    private val termsData = MutableLiveData<TermsResponse>()
    val termsLiveData: LiveData<TermsResponse>
        get() = termsData

    init {
        // Runs once on construction, before any request method can be called.
        start()
    }

    /**
     * Passing false skips startLoading, yet onSuccess still calls stopLoading when the
     * InfoResponse arrives.
     */
    fun getInfo(enableLoading : Boolean = true)
    {
        if (enableLoading)
            startLoading()
        executeUseCase(getInfoUseCase)
    }

    fun contactUs(contactUs: ContactUs, isValidPhone: Boolean) {
        if (isValidContactData(contactUs, isValidPhone)) {
            startLoading()
            // The form is stored on the use case before executeUseCase runs, since the use case is
            // passed with no other argument.
            contactUsUseCase.contactUs = contactUs
            executeUseCase(contactUsUseCase)
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is posted, so an empty name plus a
     * bad email yields just R.string.empty_name; true is returned only when every check passes.
     */
    private fun isValidContactData(data: ContactUs, isValidPhone: Boolean): Boolean {
        when {
            data.name.isNullOrEmpty() -> {
                errorData.value = R.string.empty_name
            }
            data.mobile.isNullOrEmpty() -> {
                errorData.value = R.string.empty_mobile
            }
            !isValidPhone -> {
                errorData.value = R.string.invalid_phone_number
            }
            data.message.isNullOrEmpty() -> {
                errorData.value = R.string.empty_message
            }
            data.email.isNullOrEmpty() -> {
                errorData.value = R.string.empty_email
            }
            // The !! cannot throw here, because the previous branch already stops null or empty
            // emails.
            !Patterns.EMAIL_ADDRESS.matcher(data.email!!).matches()
            -> {
                errorData.value = R.string.invalid_email
            }
            else -> return true
        }
        return false
    }

    fun getPrivacyPolicy()
    {
        startLoading()
        executeUseCase(getPrivacyPolicyUseCase)
    }
    fun getTerms()
    {
        startLoading()
        executeUseCase(termsUseCase)
    }
    /**
     * Dispatches on the runtime type of the response; a type not listed here is dropped and
     * loading is left on.
     */
    override fun <M> onSuccess(response: M) {
        if (response is InfoResponse) {
            stopLoading()
            infoData.value = response
        }
        else if (response is ContactUsResponse)
        {
            stopLoading()
            successfulContact.value = response
        }
        else if (response is PrivacyResponse)
        {
            stopLoading()
            privacyData.value = response
        }
        else if (response is TermsResponse)
        {
            stopLoading()
            termsData.value = response
        }
    }
}
