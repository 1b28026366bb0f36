package com.code.pirates.onegold

import com.code.pirates.onegold.contactus.usecase.ContactUsUseCase
import org.kodein.di.TypeReference

/**
 * Kodein type reference for [ContactUsUseCase]
 */
class ContactUsUseCaseType : TypeReference<ContactUsUseCase>()
