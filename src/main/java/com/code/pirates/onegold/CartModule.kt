package com.code.pirates.onegold

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

val cartModule = Kodein.Module(name = "CartModule") {
    // Singleton, so every cart use case built below receives this same CartDataSource instance
    // within the container.
    bind<CartDataSource>() with singleton { CartDataSource(instance()) }
    // Provider binding: each retrieval builds a fresh use case, with its four dependencies
    // resolved by type.
    bind<GetProductsCartUseCase>() with provider { GetProductsCartUseCase(instance(), instance(), instance(), instance()) }
    bind<GetShopsCartUseCase>() with provider { GetShopsCartUseCase(instance(), instance(), instance()) }
    bind<UpdateCartUseCase>() with provider { UpdateCartUseCase(instance()) }
    bind<UpdateCartItemsUseCase>() with provider { UpdateCartItemsUseCase(instance()) }
    bind<DeleteCartItemsUseCase>() with provider { DeleteCartItemsUseCase(instance()) }
    bind<CartViewModelFactory>() with provider { CartViewModelFactory(instance(), instance()) }
}
