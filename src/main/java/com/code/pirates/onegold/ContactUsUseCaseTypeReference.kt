/*
 * Kodein type token that keeps the full ContactUsUseCase type for generic lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.contactus.usecase.ContactUsUseCase
import org.kodein.di.TypeReference

class ContactUsUseCaseTypeReference : TypeReference<ContactUsUseCase>()
