/*
 * Subclasses TypeReference so that its generic superclass carries TermsUseCase as a reflectable
 * type argument.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.registration.usecase.TermsUseCase

import org.kodein.di.TypeReference

class TermsUseCaseToken : TypeReference<TermsUseCase>() {}
