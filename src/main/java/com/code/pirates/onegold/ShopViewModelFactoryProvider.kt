/*
 * Assembles a ShopViewModelFactory by resolving fifteen use cases from the Kodein binding context
 * and passing them straight to its constructor. Six of those types are the ones the sibling
 * providers construct, and each of those in turn resolves ShopRepository, so one call here can fan
 * out into a chain of nested lookups. All of the lookups are untagged, so each picks the single
 * default binding of its type. Adding a constructor parameter means adding a matching binding
 * before this provider can succeed.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.usecase.AddItemCartUseCase
import com.code.pirates.onegold.favorites.usecase.GetProductsFavoriteUseCase
import com.code.pirates.onegold.goldsjewelery.usecase.GetCategoryProductsUseCase
import com.code.pirates.onegold.registration.usecase.RegisterUseCase
import com.code.pirates.onegold.shop.usecase.AddProductFavoriteUseCase
import com.code.pirates.onegold.shop.usecase.AddShopFavoriteUseCase
import com.code.pirates.onegold.shop.usecase.ClearCartUseCase
import com.code.pirates.onegold.shop.usecase.GetCategoryItemsUseCase
import com.code.pirates.onegold.shop.usecase.GetFilterKeysUseCase
import com.code.pirates.onegold.shop.usecase.GetProductBySizeUseCase
import com.code.pirates.onegold.shop.usecase.HomeCategoryProductsUseCase
import com.code.pirates.onegold.shop.usecase.ProductDetailsUseCase
import com.code.pirates.onegold.shop.usecase.RemoveProductFavoriteUseCase
import com.code.pirates.onegold.shop.usecase.RemoveShopFavoriteUseCase
import com.code.pirates.onegold.shop.usecase.ShopDetailsUseCase
import com.code.pirates.onegold.shop.viewmodel.ShopViewModelFactory
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * As a stateless object that implements the creator function type, it can be reused for every
 * factory binding.
 */
object ShopViewModelFactoryProvider : (NoArgBindingKodein<Any>) -> ShopViewModelFactory {
    /**
     * Each call resolves all fifteen dependencies from scratch and returns a new factory. Whether
     * the use cases inside are shared or freshly built depends on how their own bindings are
     * scoped, not on this method. If any one lookup throws, no factory is created, and any use
     * cases that were already resolved are simply dropped.
     */
    override fun invoke(noArgBindingKodein: NoArgBindingKodein<Any>): ShopViewModelFactory {
        // Arguments are positional and follow the constructor's parameter order. Because each type
        // reference names a distinct type, a reorder that mismatches types fails to compile.
        // Lookups run left to right, so when several bindings are missing, the earliest listed one
        // fails first.
        return ShopViewModelFactory(
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<ShopDetailsUseCase>() {}), null
            ),
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<GetCategoryItemsUseCase>() {}), null
            ),
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<ProductDetailsUseCase>() {}), null
            ),
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<GetCategoryProductsUseCase>() {}), null
            ),
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<AddShopFavoriteUseCase>() {}), null
            ),
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<RemoveShopFavoriteUseCase>() {}), null
            ),
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<AddProductFavoriteUseCase>() {}), null
            ),
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<RemoveProductFavoriteUseCase>() {}), null
            ),
            noArgBindingKodein.dkodein.Instance(
                TT(object :
                    TypeReference<AddItemCartUseCase>() {}), null
            ),
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<GetProductsFavoriteUseCase>() {}),
                null
            ),
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<ClearCartUseCase>() {}),
                null
            ),
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<GetFilterKeysUseCase>() {}),
                null
            ),
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<RegisterUseCase>() {}),
                null
            ),
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<GetProductBySizeUseCase>() {}),
                null
            ),
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<HomeCategoryProductsUseCase>() {}),
                null
            )
        )
    }
}
