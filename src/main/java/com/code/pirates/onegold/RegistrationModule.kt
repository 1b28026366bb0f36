/*
 * Registers the registration feature's repository, use cases and view model factory in a Kodein
 * builder. All of them are Provider bindings that build a fresh object on every retrieval, except
 * the login use case, which is a Singleton created once per scope.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.registration.data.RegistrationRepository
import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton
import org.kodein.di.generic

internal object RegistrationModule : (Kodein.Builder) -> Unit {

    override fun invoke(builder: Kodein.Builder) {
      // The bound type is RegistrationRepository while the created type is the data source token,
      // so repository lookups get a new data source each time.
      builder.Bind(generic<RegistrationRepository>(), null, null).with(Provider(builder.contextType, TT(RegistrationDataSourceToken()), RegistrationDataSourceFactory))
      // Bind() with no type argument takes the bound type from the binding's created type, here
      // the token's type.
      builder.Bind().from(Provider(builder.contextType, TT(RegisterUseCaseToken()), RegisterUseCaseProvider))
      builder.Bind().from(Provider(builder.contextType, TT(TermsUseCaseToken()), TermsUseCaseProvider))
      // default ref maker, synchronized creation
      builder.Bind().from(Singleton(builder.scope, builder.contextType, TT(LoginUseCaseToken()), null, true, LoginUseCaseProvider))
      // Forget-password, verify and reset-password use cases and the view model factory below
      // follow the same Provider pattern.
      builder.Bind().from(Provider(builder.contextType, TT(ForgetPasswordUseCaseToken()), ForgetPasswordUseCaseProvider))
      builder.Bind().from(Provider(builder.contextType, TT(VerifyUseCaseToken()), VerifyUseCaseProvider))
      builder.Bind().from(Provider(builder.contextType, TT(ResetPasswordUseCaseToken()), ResetPasswordUseCaseProvider))
      builder.Bind().from(Provider(builder.contextType, TT(RegistrationViewModelFactoryToken()), RegistrationViewModelFactoryProvider))
  }
}
