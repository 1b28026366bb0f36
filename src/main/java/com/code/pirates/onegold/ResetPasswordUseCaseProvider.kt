/*
 * Builds a ResetPasswordUseCase for Kodein from R.id.ResetPassword and a RegistrationRepository
 * that it resolves from the container.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.registration.data.RegistrationRepository
import com.code.pirates.onegold.registration.usecase.ResetPasswordUseCase

import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object ResetPasswordUseCaseProvider : (NoArgBindingKodein<Any>) -> ResetPasswordUseCase {
    /**
     * The id passed here is R.id.ResetPassword, not an id with a UseCase suffix. The repository
     * lookup uses a null tag.
     */
    override fun invoke(provider: NoArgBindingKodein<Any>): ResetPasswordUseCase = ResetPasswordUseCase(
R.id.ResetPassword,
            provider.dkodein.Instance(TT(object : TypeReference<RegistrationRepository>() {}), null)    )
}
