/*
 * Holds the favorites screen state: each fetch method starts loading and runs its use case through
 * BaseViewModel, and onSuccess sorts the result into LiveData. Both use cases report through the
 * same onSuccess, so the result is routed by its shape rather than by which call was made.
 */
package com.code.pirates.onegold.favorites.viewmodel

import androidx.lifecycle.MutableLiveData
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseViewModel
import com.code.pirates.onegold.baselayer.UseCase
import com.code.pirates.onegold.favorites.model.FavoriteCategory
import com.code.pirates.onegold.favorites.usecase.GetFavoritesUseCase
import com.code.pirates.onegold.favorites.usecase.GetShopsFavoriteUseCase
import com.code.pirates.onegold.shop.model.ShopCategory

class FavoritesViewModel constructor(
    @UseCase(R.id.GetFavoritesUseCase)
    private val getFavoritesUseCase: GetFavoritesUseCase,
    @UseCase(R.id.GetShopsFavoriteUseCase)
    private val getShopsFavoriteUseCase: GetShopsFavoriteUseCase
) : BaseViewModel() {

    /**
     * True after a successful empty list, false after a list of categories or shops.
     */
    val emptyFavoritesList: MutableLiveData<Boolean> = MutableLiveData()
    val favoritesListLiveData: MutableLiveData<List<FavoriteCategory>> = MutableLiveData()
    val shopFavoritesLiveData: MutableLiveData<List<ShopCategory>> = MutableLiveData()

    init {
        start()
    }

    fun getFavorites() {
        startLoading()
        executeUseCase(getFavoritesUseCase)
    }

    fun getFavoriteShops() {
        startLoading()
        executeUseCase(getShopsFavoriteUseCase)
    }

    // The result type is told apart by the type of the first list element
    override fun <M : Any?> onSuccess(response: M) {
        // A response that is not a List is ignored here, and stopLoading is not called.
        if (response is List<*>) {
            // An empty list carries no element type, so both fetches share this branch: an empty
            // shop list sets emptyFavoritesList to true and leaves shopFavoritesLiveData
            // unchanged.
            if (response.size > 0) {
                if (response[0] is FavoriteCategory) {
                    stopLoading()
                    emptyFavoritesList.value = false
                    favoritesListLiveData.value = response as List<FavoriteCategory>
                } else if (response[0] is ShopCategory) {
                    stopLoading()
                    emptyFavoritesList.value = false
                    shopFavoritesLiveData.value = response as List<ShopCategory>
                }
            } else {
                stopLoading()
                emptyFavoritesList.value = true
            }
        }
    }

}
