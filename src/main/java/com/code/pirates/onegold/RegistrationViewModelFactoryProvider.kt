/*
 * Builds a RegistrationViewModelFactory by resolving six use cases from Kodein and passing them by
 * position. Each use case is fetched through dkodein with a TT-wrapped anonymous TypeReference,
 * which keeps its exact generic type, and with a null tag.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.registration.usecase.ForgetPasswordUseCase
import com.code.pirates.onegold.registration.usecase.LoginUseCase
import com.code.pirates.onegold.registration.usecase.RegisterUseCase
import com.code.pirates.onegold.registration.usecase.ResetPasswordUseCase
import com.code.pirates.onegold.registration.usecase.TermsUseCase
import com.code.pirates.onegold.registration.usecase.VerifyUseCase
import com.code.pirates.onegold.registration.viewmodel.RegistrationViewModelFactory

import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object RegistrationViewModelFactoryProvider : (NoArgBindingKodein<Any>) -> RegistrationViewModelFactory {
    /**
     * The arguments are positional in the order register, terms, login, forget-password, verify
     * and reset-password, so reordering the constructor's parameters requires the same reordering
     * here. Each call to invoke makes six separate container lookups.
     */
    override fun invoke(provider: NoArgBindingKodein<Any>): RegistrationViewModelFactory = RegistrationViewModelFactory(
provider.dkodein.Instance(TT(object : TypeReference<RegisterUseCase>() {}), null),
            provider.dkodein.Instance(TT(object : TypeReference<TermsUseCase>() {}), null),
            provider.dkodein.Instance(TT(object : TypeReference<LoginUseCase>() {}), null),
            provider.dkodein.Instance(TT(object : TypeReference<ForgetPasswordUseCase>() {}), null),
            provider.dkodein.Instance(TT(object : TypeReference<VerifyUseCase>() {}), null),
            provider.dkodein.Instance(TT(object : TypeReference<ResetPasswordUseCase>() {}), null)    )
}
