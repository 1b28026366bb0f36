/*
 * Builds a TermsUseCase for Kodein from R.id.TermsUseCase and a RegistrationRepository that it
 * resolves from the container.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.registration.data.RegistrationRepository
import com.code.pirates.onegold.registration.usecase.TermsUseCase

import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object TermsUseCaseProvider : (NoArgBindingKodein<Any>) -> TermsUseCase {
    /**
     * The repository is resolved on each invoke by type token with a null tag, so only an untagged
     * binding matches.
     */
    override fun invoke(provider: NoArgBindingKodein<Any>): TermsUseCase = TermsUseCase(
R.id.TermsUseCase,
            provider.dkodein.Instance(TT(object : TypeReference<RegistrationRepository>() {}), null)    )
}
