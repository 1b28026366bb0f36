package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.usecase.AddProductFavoriteUseCase
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Creates a fresh AddProductFavoriteUseCase each time it is invoked. The provider must be
 * DKodeinAware, or the cast fails.
 */
object AddProductFavoriteUseCaseProvider: (NoArgBindingKodein<*>) -> AddProductFavoriteUseCase {
    /**
     * With a null tag, the untagged ShopRepository binding is the one resolved.
     */
    override fun invoke(provider: NoArgBindingKodein<*>): AddProductFavoriteUseCase =
        AddProductFavoriteUseCase(
            id = R.id.AddProductFavoriteUseCase,
            shopRepository = (provider as DKodeinAware).dkodein.Instance(
                TT(
                    object
                        : org.kodein.di.TypeReference<ShopRepository>() {}
                ),
                null
            ) as ShopRepository
        )
}
