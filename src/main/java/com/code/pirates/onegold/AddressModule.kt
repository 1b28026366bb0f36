package com.code.pirates.onegold

import org.kodein.di.Kodein
import org.kodein.di.bindings.Provider
import org.kodein.di.generic.generic
import org.kodein.di.generic.instance

// Every address binding is a provider, so a new instance is created on each lookup.
internal object AddressModule : (Kodein.Builder) -> Unit {

  /**
   * Every binding is untagged and typed by its generic token, so each instance() call resolves by
   * the parameter type the constructor expects.
   */
  override fun invoke(builder: Kodein.Builder) {
    // Bind order does not matter here, because provider bodies only run when a lookup happens.
    builder.Bind() from Provider(builder.contextType, generic<AddressDataSource>()) {
      AddressDataSource(instance())
    }
    builder.Bind() from Provider(builder.contextType, generic<AddressRepository>()) {
      AddressRepository(instance())
    }
    builder.Bind() from Provider(builder.contextType, generic<GetAddressUseCase>()) {
      // The R.id value is the use case's first constructor argument.
      GetAddressUseCase(R.id.GetAddressUseCase, instance())
    }
    builder.Bind() from Provider(builder.contextType, generic<UpdateAddressUseCase>()) {
      UpdateAddressUseCase(R.id.UpdateAddressUseCase, instance())
    }
    builder.Bind() from Provider(builder.contextType, generic<AddressViewModelFactory>()) {
      val factory = AddressViewModelFactory(instance(), instance())
      // The labelled return gives the same result as ending the lambda with factory.
      return@Provider factory
    }
    builder.Bind() from Provider(builder.contextType, generic<AddressFragment>()) {
      AddressFragment(instance())
    }
  }
}
