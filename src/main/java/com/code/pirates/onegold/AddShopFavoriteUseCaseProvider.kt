/*
 * Works as a Kodein provider function that maps a no-argument binding context to an
 * AddShopFavoriteUseCase using the shop repository.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.usecase.AddShopFavoriteUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Each call creates a fresh AddShopFavoriteUseCase.
 */
object AddShopFavoriteUseCaseProvider: (NoArgBindingKodein<*>) -> AddShopFavoriteUseCase {
    /**
     * ShopRepository comes from dkodein by its captured generic type with no tag, and is paired
     * with the AddShopFavoriteUseCase id constant.
     */
    override fun invoke(provider: NoArgBindingKodein<*>): AddShopFavoriteUseCase =
        AddShopFavoriteUseCase(
            id = R.id.AddShopFavoriteUseCase,
            shopRepository = provider.dkodein.Instance(
                TT(
                    object
                        : org.kodein.di.TypeReference<ShopRepository>() {}
                ),
                null
            )
        )
}
