/*
 * Acts as a Kodein provider function that turns a no-argument binding context into an
 * AddItemCartUseCase wired to the cart repository.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.data.CartRepository
import com.code.pirates.onegold.cart.usecase.AddItemCartUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Returns a fresh AddItemCartUseCase per call.
 */
object AddItemCartUseCaseProvider: (NoArgBindingKodein<*>) -> AddItemCartUseCase {
    /**
     * Resolves the untagged CartRepository binding through dkodein, with the null tag; the
     * anonymous TypeReference subclass keeps its generic type at runtime.
     */
    override fun invoke(provider: NoArgBindingKodein<*>): AddItemCartUseCase =
        AddItemCartUseCase(
            id = R.id.AddItemCartUseCase,
            cartRepository = provider.dkodein.Instance(
                TT(
                    object
                        : org.kodein.di.TypeReference<CartRepository>() {}
                ),
                null
            )
        )
}
