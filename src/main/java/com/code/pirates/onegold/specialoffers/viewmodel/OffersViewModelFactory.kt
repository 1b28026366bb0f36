/*
 * Gives ViewModelProvider an OffersViewModel built from three use cases the caller already holds.
 */
package com.code.pirates.onegold.specialoffers.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.goldsjewelery.usecase.CategoriesUseCase
import com.code.pirates.onegold.shop.usecase.GetFilterKeysUseCase
import com.code.pirates.onegold.specialoffers.usecase.GetOffersUseCase

class OffersViewModelFactory(private val getOffersUseCase: GetOffersUseCase,
                             private val categoriesUseCase: CategoriesUseCase,
                             private val getFilterKeysUseCase: GetFilterKeysUseCase) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Ignores modelClass and always builds OffersViewModel, cast unchecked to T, so it suits only
     * requests for that class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OffersViewModel(getOffersUseCase , categoriesUseCase , getFilterKeysUseCase) as T
    }
}
