/*
 * Subclasses TypeReference so that its generic superclass carries ResetPasswordUseCase as a
 * reflectable type argument.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.registration.usecase.ResetPasswordUseCase

import org.kodein.di.TypeReference

class ResetPasswordUseCaseToken : TypeReference<ResetPasswordUseCase>() {}
