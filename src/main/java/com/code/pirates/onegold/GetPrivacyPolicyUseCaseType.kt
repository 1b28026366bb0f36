package com.code.pirates.onegold

import com.code.pirates.onegold.privacypolicy.usecase.GetPrivacyPolicyUseCase
import org.kodein.di.TypeReference

/**
 * Kodein type reference for [GetPrivacyPolicyUseCase]
 */
class GetPrivacyPolicyUseCaseType : TypeReference<GetPrivacyPolicyUseCase>()
