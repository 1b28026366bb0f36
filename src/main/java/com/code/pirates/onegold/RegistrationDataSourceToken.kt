/*
 * Subclasses TypeReference so that its generic superclass carries RegistrationDataSource as a
 * reflectable type argument.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.registration.data.remote.RegistrationDataSource

import org.kodein.di.TypeReference

class RegistrationDataSourceToken : TypeReference<RegistrationDataSource>() {}
