/*
 * Subclasses TypeReference so that its generic superclass carries LoginUseCase as a reflectable
 * type argument.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.registration.usecase.LoginUseCase

import org.kodein.di.TypeReference

class LoginUseCaseToken : TypeReference<LoginUseCase>() {}
