/*
 * Builds a RegisterUseCase for Kodein from R.id.RegisterUseCase and a RegistrationRepository that
 * it resolves from the container.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.registration.data.RegistrationRepository
import com.code.pirates.onegold.registration.usecase.RegisterUseCase

import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object RegisterUseCaseProvider : (NoArgBindingKodein<Any>) -> RegisterUseCase {
    /**
     * The repository is resolved on each invoke by type token and null tag, so an untagged binding
     * must exist.
     */
    override fun invoke(provider: NoArgBindingKodein<Any>): RegisterUseCase = RegisterUseCase(
R.id.RegisterUseCase,
            provider.dkodein.Instance(TT(object : TypeReference<RegistrationRepository>() {}), null)    )
}
