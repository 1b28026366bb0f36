/*
 * Serves as a Kodein provider function: given a no-argument binding context, it yields an
 * AddProductFavoriteUseCase backed by the shop repository.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.usecase.AddProductFavoriteUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Creates a fresh AddProductFavoriteUseCase each time it is invoked.
 */
object AddProductFavoriteUseCaseProvider: (NoArgBindingKodein<*>) -> AddProductFavoriteUseCase {
    /**
     * The repository is looked up by its captured generic type with a null tag, so only the
     * untagged ShopRepository binding is used for it.
     */
    override fun invoke(provider: NoArgBindingKodein<*>): AddProductFavoriteUseCase =
        AddProductFavoriteUseCase(
            id = R.id.AddProductFavoriteUseCase,
            shopRepository = provider.dkodein.Instance(
                TT(
                    object
                        : org.kodein.di.TypeReference<ShopRepository>() {}
                ),
                null
            )
        )
}
