/*
 * Creates InfoViewModel from the four use cases it was given, in the order the view model's
 * constructor expects.
 */
package com.code.pirates.onegold.info.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.contactus.usecase.ContactUsUseCase
import com.code.pirates.onegold.info.usecase.GetInfoUseCase
import com.code.pirates.onegold.privacypolicy.usecase.GetPrivacyPolicyUseCase
import com.code.pirates.onegold.registration.usecase.TermsUseCase

class InfoViewModelFactory(
    private val getInfoUseCase: GetInfoUseCase,
    private val contactUsUseCase: ContactUsUseCase,
    private val getPrivacyPolicyUseCase: GetPrivacyPolicyUseCase,
    private val termsUseCase: TermsUseCase
): ViewModelProvider.NewInstanceFactory()
{
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is not consulted; every call builds a new InfoViewModel and casts it to T.
        return InfoViewModel(getInfoUseCase, contactUsUseCase, getPrivacyPolicyUseCase, termsUseCase) as T
    }
}
