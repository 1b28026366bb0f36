/*
 * Works as a Kodein provider function that maps a no-argument binding context to a
 * RemoveShopFavoriteUseCase using the shop repository.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.usecase.RemoveShopFavoriteUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Returns a new RemoveShopFavoriteUseCase per call.
 */
object RemoveShopFavoriteUseCaseProvider: (NoArgBindingKodein<*>) -> RemoveShopFavoriteUseCase {
    /**
     * The untagged ShopRepository binding is fetched from dkodein through an anonymous
     * TypeReference subclass, which keeps its generic type.
     */
    override fun invoke(provider: NoArgBindingKodein<*>): RemoveShopFavoriteUseCase =
        RemoveShopFavoriteUseCase(
            id = R.id.RemoveShopFavoriteUseCase,
            shopRepository = provider.dkodein.Instance(
                TT(
                    object
                        : org.kodein.di.TypeReference<ShopRepository>() {}
                ),
                null
            )
        )
}
