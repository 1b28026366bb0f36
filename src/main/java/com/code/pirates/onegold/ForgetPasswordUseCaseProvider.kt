/*
 * Builds a ForgetPasswordUseCase for Kodein from R.id.ForgetPasswordUseCase and a
 * RegistrationRepository that it resolves from the container.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.registration.data.RegistrationRepository
import com.code.pirates.onegold.registration.usecase.ForgetPasswordUseCase

import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object ForgetPasswordUseCaseProvider : (NoArgBindingKodein<Any>) -> ForgetPasswordUseCase {
    /**
     * The repository is looked up by its full type token with a null tag, so only an untagged
     * binding can satisfy it.
     */
    override fun invoke(provider: NoArgBindingKodein<Any>): ForgetPasswordUseCase = ForgetPasswordUseCase(
R.id.ForgetPasswordUseCase,
            provider.dkodein.Instance(TT(object : TypeReference<RegistrationRepository>() {}), null)    )
}
