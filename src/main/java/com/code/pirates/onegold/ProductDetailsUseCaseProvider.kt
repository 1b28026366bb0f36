/*
 * Acts as a Kodein provider function, mapping a no-argument binding context to a
 * ProductDetailsUseCase wired to the shop repository.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.usecase.ProductDetailsUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Builds a new ProductDetailsUseCase on every call.
 */
object ProductDetailsUseCaseProvider: (NoArgBindingKodein<*>) -> ProductDetailsUseCase {
    /**
     * The anonymous TypeReference subclass lets dkodein find the untagged ShopRepository binding
     * by its full generic type, since the tag passed is null.
     */
    override fun invoke(provider: NoArgBindingKodein<*>): ProductDetailsUseCase =
        ProductDetailsUseCase(
            id = R.id.ProductDetailsUseCase,
            shopRepository = provider.dkodein.Instance(
                TT(
                    object
                        : org.kodein.di.TypeReference<ShopRepository>() {}
                ),
                null
            )
        )
}
