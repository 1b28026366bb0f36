/*
 * Builds HomeViewModel for ViewModelProvider and passes the six use cases it was constructed with
 * straight through, in constructor order. The same use case instances go to every view model it
 * creates, including the mutable parameter fields of ProductFilterUseCase and
 * CheckForUpdateUseCase.
 */
package com.code.pirates.onegold.home.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.code.pirates.onegold.home.usecase.AdsHomeUseCase
import com.code.pirates.onegold.home.usecase.CheckForUpdateUseCase
import com.code.pirates.onegold.home.usecase.GetGoldPriceUseCase
import com.code.pirates.onegold.home.usecase.HomeCategoriesUseCase
import com.code.pirates.onegold.home.usecase.ProductFilterUseCase
import com.code.pirates.onegold.home.usecase.ShopHomeUseCase

class HomeViewModelFactory(private val adsHomeUseCase: AdsHomeUseCase,
                           private val shopHomeUseCase: ShopHomeUseCase,
                           private val getGoldPriceUseCase: GetGoldPriceUseCase,
                           private val homeCategoriesUseCase: HomeCategoriesUseCase,
                           private val checkForUpdateUseCase: CheckForUpdateUseCase,
                           private val productFilterUseCase: ProductFilterUseCase
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * The modelClass argument is ignored and the result is cast unchecked to T, so this factory
     * serves only HomeViewModel; requesting any other type causes a ClassCastException where the
     * result is used.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HomeViewModel(adsHomeUseCase, shopHomeUseCase, getGoldPriceUseCase,
            homeCategoriesUseCase, checkForUpdateUseCase, productFilterUseCase) as T
    }
}
