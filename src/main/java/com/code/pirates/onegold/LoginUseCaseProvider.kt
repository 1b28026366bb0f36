/*
 * Builds a LoginUseCase from R.id.LoginUseCase and a RegistrationRepository resolved from Kodein;
 * unlike its siblings, it receives a NoArgSimpleBindingKodein.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.registration.data.RegistrationRepository
import com.code.pirates.onegold.registration.usecase.LoginUseCase

import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object LoginUseCaseProvider : (NoArgSimpleBindingKodein<Any>) -> LoginUseCase {
    /**
     * The anonymous TypeReference keeps the repository's generic type for TT, and the null tag
     * selects the untagged binding.
     */
    override fun invoke(kodein: NoArgSimpleBindingKodein<Any>): LoginUseCase = LoginUseCase(
R.id.LoginUseCase,
            kodein.dkodein.Instance(TT(object : TypeReference<RegistrationRepository>() {}), null)    )
}
