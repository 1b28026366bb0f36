/*
 * Builds JewelryViewModel for ViewModelProvider, handing it the two use cases given to this
 * factory.
 */
package com.code.pirates.onegold.goldsjewelery.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.goldsjewelery.usecase.CategoriesAdsUseCase
import com.code.pirates.onegold.goldsjewelery.usecase.CategoriesUseCase

class JewelryViewModelFactory internal constructor(
    private val categoriesUseCase: CategoriesUseCase,
    private val categoriesAdsUseCase: CategoriesAdsUseCase
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored, so the unchecked cast holds only when the caller asks for
     * JewelryViewModel or a supertype of it.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return JewelryViewModel(categoriesUseCase, categoriesAdsUseCase) as T
    }
}
