/*
 * Supplies a function object Kodein can call with its binding context to build a
 * RegistrationDataSource, resolving its one dependency by type.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.registration.data.remote.RegistrationDataSource

import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object RegistrationDataSourceFactory : (NoArgBindingKodein<*>) -> RegistrationDataSource {
    override fun invoke(kodein: NoArgBindingKodein<*>): RegistrationDataSource {
        return RegistrationDataSource(kodein.instance())
    }

}
