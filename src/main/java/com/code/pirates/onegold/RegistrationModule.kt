package com.code.pirates.onegold

import com.code.pirates.onegold.registration.data.RegistrationRepository
import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton
import org.kodein.di.generic

/**
 * Bindings are resolved only when retrieved, so their order here does not matter. Binding the same
 * type twice makes Kodein fail unless overriding is allowed.
 */
internal object RegistrationModule : (Kodein.Builder) -> Unit {

    override fun invoke(built: Kodein.Builder) {
      // Each provider binding builds a new instance on every retrieval. Nothing is cached between
      // lookups.
      built.Bind(generic<RegistrationRepository>(), null, null).with(Provider(built.contextType, TT(RegistrationDataSourceToken()), RegistrationDataSourceFactory))
      built.Bind().from(Provider(built.contextType, TT(RegisterUseCaseToken()), RegisterUseCaseProvider))
      built.Bind().from(Provider(built.contextType, TT(TermsUseCaseToken()), TermsUseCaseProvider))
      // default ref maker, synchronized creation
      built.Bind().from(Singleton(built.scope, built.contextType, TT(LoginUseCaseToken()), null, true, LoginUseCaseProvider))
      built.Bind().from(Provider(built.contextType, TT(ForgetPasswordUseCaseToken()), ForgetPasswordUseCaseProvider))
      built.Bind().from(Provider(built.contextType, TT(VerifyUseCaseToken()), VerifyUseCaseProvider))
      built.Bind().from(Provider(built.contextType, TT(ResetPasswordUseCaseToken()), ResetPasswordUseCaseProvider))
      built.Bind().from(Provider(built.contextType, TT(RegistrationViewModelFactoryToken()), RegistrationViewModelFactoryProvider))
  }
}
