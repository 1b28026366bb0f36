/*
 * Registers cart bindings in a Kodein module: a singleton repository backed by the cart data
 * source, plus providers for the cart use cases and the view model factory.
 */
package com.code.pirates.onegold

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton

val cartModule = Kodein.Module(name = "CartModule") {
    // The factory runs on the first retrieval of the repository type, and that same instance is
    // returned for every later request.
    Bind(TT(GetCartRepositoryRef()), null, null) with Singleton(scope, contextType, TT(CartDataSourceRef()), null, true, CartDataSourceFactory)
    // Provider binding: each retrieval builds a fresh use case, with its repository resolved by
    // type.
    Bind() from Provider(contextType, TT(GetCartUseCaseProviderRef()), GetCartUseCaseFactory)
    Bind() from Provider(contextType, TT(RemoveItemCartUseCaseProviderRef()), RemoveItemCartUseCaseFactory)
    Bind() from Provider(contextType, TT(UpdateCartUseCaseProviderRef()), UpdateCartUseCaseFactory)
    Bind() from Provider(contextType, TT(ApplyCouponUseCaseProviderRef()), ApplyCouponUseCaseFactory)
    Bind() from Provider(contextType, TT(CheckoutUseCaseProviderRef()), CheckoutUseCaseFactory)
    // Each Bind() call takes its bound type from the provider's type reference, so no type is
    // named on the left side.
    Bind() from Provider(contextType, TT(AddItemCartUseCaseTypeReference()), AddItemCartUseCaseProvider)
    Bind() from Provider(contextType, TT(CartViewModelFactoryRef()), CartViewModelFactoryProvider)
}
