package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.usecase.AddShopFavoriteUseCase
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Each call creates a fresh AddShopFavoriteUseCase. The cast to DKodeinAware throws if the
 * provider does not implement it.
 */
object AddShopFavoriteUseCaseProvider: (NoArgBindingKodein<*>) -> AddShopFavoriteUseCase {
    /**
     * Passing null as the tag resolves the untagged ShopRepository binding.
     */
    override fun invoke(provider: NoArgBindingKodein<*>): AddShopFavoriteUseCase =
        AddShopFavoriteUseCase(
            id = R.id.AddShopFavoriteUseCase,
            shopRepository = (provider as DKodeinAware).dkodein.Instance(
                TT(
                    object
                        : org.kodein.di.TypeReference<ShopRepository>() {}
                ),
                null
            ) as ShopRepository
        )
}
