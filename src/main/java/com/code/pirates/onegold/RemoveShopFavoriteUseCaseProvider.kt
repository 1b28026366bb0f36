package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.usecase.RemoveShopFavoriteUseCase
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Returns a new RemoveShopFavoriteUseCase per call. A provider that is not DKodeinAware makes the
 * cast throw.
 */
object RemoveShopFavoriteUseCaseProvider: (NoArgBindingKodein<*>) -> RemoveShopFavoriteUseCase {
    /**
     * The null tag means only the untagged ShopRepository binding is looked up.
     */
    override fun invoke(provider: NoArgBindingKodein<*>): RemoveShopFavoriteUseCase =
        RemoveShopFavoriteUseCase(
            id = R.id.RemoveShopFavoriteUseCase,
            shopRepository = (provider as DKodeinAware).dkodein.Instance(
                TT(
                    object
                        : org.kodein.di.TypeReference<ShopRepository>() {}
                ),
                null
            ) as ShopRepository
        )
}
