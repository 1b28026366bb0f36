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
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Assembles ShopViewModelFactory from fifteen use cases. Each is looked up with a null tag, so
 * every one needs an untagged binding.
 */
object ShopViewModelFactoryProvider : (NoArgBindingKodein<Any>) -> ShopViewModelFactory {
    /**
     * All fifteen lookups run again on each invoke. Whether the use cases are shared depends on
     * how each one is bound.
     */
    override fun invoke(noArgBindingKodein: NoArgBindingKodein<Any>): ShopViewModelFactory {
        // Arguments are positional and follow the constructor's parameter order. Because each cast
        // names a distinct type, a reorder that mismatches types fails to compile. Only the first
        // lookup casts to DKodeinAware. The later ones rely on Kotlin's smart cast of
        // noArgBindingKodein, so that cast must stay first. Lookups run left to right, so when
        // several bindings are missing, the earliest listed one fails first.
        return ShopViewModelFactory(
            (noArgBindingKodein as DKodeinAware).dkodein.Instance(
                TT(object : TypeReference<ShopDetailsUseCase>() {}), null
            ) as ShopDetailsUseCase,
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<GetCategoryItemsUseCase>() {}), null
            ) as GetCategoryItemsUseCase,
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<ProductDetailsUseCase>() {}), null
            ) as ProductDetailsUseCase,
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<GetCategoryProductsUseCase>() {}), null
            ) as GetCategoryProductsUseCase,
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<AddShopFavoriteUseCase>() {}), null
            ) as AddShopFavoriteUseCase,
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<RemoveShopFavoriteUseCase>() {}), null
            ) as RemoveShopFavoriteUseCase,
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<AddProductFavoriteUseCase>() {}), null
            ) as AddProductFavoriteUseCase,
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<RemoveProductFavoriteUseCase>() {}), null
            ) as RemoveProductFavoriteUseCase,
            noArgBindingKodein.dkodein.Instance(
                TT(object :
                    TypeReference<AddItemCartUseCase>() {}), null
            ) as AddItemCartUseCase,
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<GetProductsFavoriteUseCase>() {}),
                null
            ) as GetProductsFavoriteUseCase,
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<ClearCartUseCase>() {}),
                null
            ) as ClearCartUseCase,
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<GetFilterKeysUseCase>() {}),
                null
            ) as GetFilterKeysUseCase,
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<RegisterUseCase>() {}),
                null
            ) as RegisterUseCase,
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<GetProductBySizeUseCase>() {}),
                null
            ) as GetProductBySizeUseCase,
            noArgBindingKodein.dkodein.Instance(
                TT(object : TypeReference<HomeCategoryProductsUseCase>() {}),
                null
            ) as HomeCategoryProductsUseCase
        )
    }
}
