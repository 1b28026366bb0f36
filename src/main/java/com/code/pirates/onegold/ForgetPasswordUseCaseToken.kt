/*
 * Subclasses TypeReference so that its generic superclass carries ForgetPasswordUseCase as a
 * reflectable type argument.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.registration.usecase.ForgetPasswordUseCase

import org.kodein.di.TypeReference

class ForgetPasswordUseCaseToken : TypeReference<ForgetPasswordUseCase>() {}
