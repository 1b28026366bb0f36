/*
 * Kodein type token that keeps the full TermsUseCase type for generic lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.registration.usecase.TermsUseCase
import org.kodein.di.TypeReference

class TermsUseCaseTypeReference : TypeReference<TermsUseCase>()
