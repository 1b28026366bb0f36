package com.code.pirates.onegold

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton

/**
 * Bindings are resolved only when retrieved, so their order here does not matter. Binding the same
 * type twice makes Kodein fail unless overriding is allowed.
 */
internal object RegistrationModule : (Kodein.Builder) -> Unit {

    override fun invoke(built: Kodein.Builder) {
      // Each provider binding builds a new instance on every retrieval. Nothing is cached between
      // lookups.
      built.Bind().from(Provider(built.contextType, TT(RegistrationProviderTypeRef1()), RegistrationBinding1))
      built.Bind().from(Provider(built.contextType, TT(RegistrationProviderTypeRef2()), RegistrationBinding2))
      built.Bind().from(Provider(built.contextType, TT(RegistrationProviderTypeRef3()), RegistrationBinding3))
      // default ref maker, synchronized creation
      built.Bind().from(Singleton(built.scope, built.contextType, TT(RegistrationSingletonTypeRef()), null, true, RegistrationSingleton))
      built.Bind().from(Provider(built.contextType, TT(RegistrationProviderTypeRef4()), RegistrationBinding4))
      built.Bind().from(Provider(built.contextType, TT(RegistrationProviderTypeRef5()), RegistrationBinding5))
      built.Bind().from(Provider(built.contextType, TT(RegistrationProviderTypeRef6()), RegistrationBinding6))
      built.Bind().from(Provider(built.contextType, TT(RegistrationProviderTypeRef7()), RegistrationBinding7))
  }
}
