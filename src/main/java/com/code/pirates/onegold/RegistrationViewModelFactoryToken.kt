/*
 * Subclasses TypeReference so that its generic superclass carries RegistrationViewModelFactory as
 * a reflectable type argument.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModelFactory

import org.kodein.di.TypeReference

class RegistrationViewModelFactoryToken : TypeReference<RegistrationViewModelFactory>() {}
