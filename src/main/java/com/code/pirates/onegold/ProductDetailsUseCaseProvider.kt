package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.usecase.ProductDetailsUseCase
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Builds a new ProductDetailsUseCase on every call. The provider must also be DKodeinAware, or the
 * cast throws ClassCastException.
 */
object ProductDetailsUseCaseProvider: (NoArgBindingKodein<*>) -> ProductDetailsUseCase {
    /**
     * The null tag selects the untagged ShopRepository binding.
     */
    override fun invoke(provider: NoArgBindingKodein<*>): ProductDetailsUseCase =
        ProductDetailsUseCase(
            id = R.id.ProductDetailsUseCase,
            shopRepository = (provider as DKodeinAware).dkodein.Instance(
                TT(
                    object
                        : org.kodein.di.TypeReference<ShopRepository>() {}
                ),
                null
            ) as ShopRepository
        )
}
