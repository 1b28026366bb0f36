/*
 * Subclasses TypeReference so that its generic superclass carries VerifyUseCase as a reflectable
 * type argument.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.registration.usecase.VerifyUseCase

import org.kodein.di.TypeReference

class VerifyUseCaseToken : TypeReference<VerifyUseCase>() {}
