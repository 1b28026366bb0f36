/*
 * Serves as a Kodein provider function: from a no-argument binding context it builds a
 * RemoveProductFavoriteUseCase that uses the shop repository.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.usecase.RemoveProductFavoriteUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Builds a new RemoveProductFavoriteUseCase for every invocation.
 */
object RemoveProductFavoriteUseCaseProvider: (NoArgBindingKodein<*>) -> RemoveProductFavoriteUseCase {
    /**
     * ShopRepository is resolved from dkodein by its captured generic type with a null tag,
     * together with the RemoveProductFavoriteUseCase id constant.
     */
    override fun invoke(provider: NoArgBindingKodein<*>): RemoveProductFavoriteUseCase =
        RemoveProductFavoriteUseCase(
            id = R.id.RemoveProductFavoriteUseCase,
            shopRepository = provider.dkodein.Instance(
                TT(
                    object
                        : org.kodein.di.TypeReference<ShopRepository>() {}
                ),
                null
            )
        )
}
