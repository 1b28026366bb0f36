/*
 * Subclasses TypeReference so that its generic superclass carries RegisterUseCase as a reflectable
 * type argument.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.registration.usecase.RegisterUseCase

import org.kodein.di.TypeReference

class RegisterUseCaseToken : TypeReference<RegisterUseCase>() {}
