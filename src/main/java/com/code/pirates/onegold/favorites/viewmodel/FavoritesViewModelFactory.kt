/*
 * Lets ViewModelProvider create FavoritesViewModel with the two use cases this factory was given.
 */
package com.code.pirates.onegold.favorites.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.favorites.usecase.GetFavoritesUseCase
import com.code.pirates.onegold.favorites.usecase.GetShopsFavoriteUseCase

class FavoritesViewModelFactory constructor(
    private val getFavoritesUseCase: GetFavoritesUseCase,
    private val getShopsFavoriteUseCase: GetShopsFavoriteUseCase
) : ViewModelProvider.NewInstanceFactory()  {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored and a FavoritesViewModel is always returned, so the unchecked cast
        // holds only when that class is requested.
        return FavoritesViewModel(getFavoritesUseCase, getShopsFavoriteUseCase) as T
    }

}
