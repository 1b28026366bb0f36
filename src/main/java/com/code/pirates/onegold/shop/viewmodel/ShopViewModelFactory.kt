/*
 * Builds the view model for the shop screens. The fifteen use cases passed to the constructor are
 * kept as fields and handed, in a fixed order, to a new ShopViewModel whenever the lifecycle
 * library asks this factory for one. Every ShopViewModel it creates receives these same use-case
 * instances, so any state those use cases hold is shared by all of them.
 */
package com.code.pirates.onegold.shop.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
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

/**
 * Holds each use case as a private property for as long as the factory lives. The create method
 * below replaces the inherited NewInstanceFactory behaviour entirely.
 */
class ShopViewModelFactory(
    private val shopDetailsUseCase: ShopDetailsUseCase,
    private val categoryItemsUseCase: GetCategoryItemsUseCase,
    private val productDetailsUseCase: ProductDetailsUseCase,
    private val categoryProductsUseCase: GetCategoryProductsUseCase,
    private val addShopFavoriteUseCase: AddShopFavoriteUseCase,
    private val removeShopFavoriteUseCase: RemoveShopFavoriteUseCase,
    private val addProductFavoriteUseCase: AddProductFavoriteUseCase,
    private val removeProductFavoriteUseCase: RemoveProductFavoriteUseCase,
    private val addItemCartUseCase: AddItemCartUseCase,
    private val favoriteProductsUseCase: GetProductsFavoriteUseCase,
    private val clearCartUseCase: ClearCartUseCase,
    private val getFilterKeysUseCase: GetFilterKeysUseCase,
    private val registerUseCase: RegisterUseCase,
    private val productBySizeUseCase: GetProductBySizeUseCase,
    private val homeCategoryProductsUseCase: HomeCategoryProductsUseCase
) : ViewModelProvider.NewInstanceFactory() {


    /**
     * modelClass is never read. Each call builds a fresh ShopViewModel and casts it to T without a
     * check, so the right type comes back only when ShopViewModel is requested. ViewModelProvider
     * calls this only when its store has no view model for the key, and otherwise returns the
     * cached one.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Arguments are passed by position, so their order must match ShopViewModel's constructor.
        return ShopViewModel(
            shopDetailsUseCase,
            categoryItemsUseCase,
            productDetailsUseCase,
            categoryProductsUseCase,
            addShopFavoriteUseCase,
            removeShopFavoriteUseCase,
            addProductFavoriteUseCase,
            removeProductFavoriteUseCase,
            addItemCartUseCase,
            favoriteProductsUseCase,
            clearCartUseCase,
            getFilterKeysUseCase,
            registerUseCase,
            productBySizeUseCase,
            homeCategoryProductsUseCase
        ) as T
    }
}
