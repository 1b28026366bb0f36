/*
 * Kodein type token that keeps the full GetPrivacyPolicyUseCase type for generic lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.privacypolicy.usecase.GetPrivacyPolicyUseCase
import org.kodein.di.TypeReference

class GetPrivacyPolicyUseCaseTypeReference : TypeReference<GetPrivacyPolicyUseCase>()
