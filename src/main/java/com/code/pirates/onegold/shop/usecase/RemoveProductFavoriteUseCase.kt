/*
 * Asks ShopRepository to delete a product favorite and returns its Retrofit response, calling
 * setErrorFullDialog(true) first.
 */
package com.code.pirates.onegold.shop.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.model.FavoriteRequest
import com.code.pirates.onegold.shop.model.RemoveProductFavoriteResponse
import retrofit2.Response

class RemoveProductFavoriteUseCase(id: Int, private val shopRepository: ShopRepository) : BaseUseCase<RemoveProductFavoriteResponse>(id) {

    /**
     * A single request instance is kept for the object's lifetime; its contents when buildUseCase
     * runs are what the repository receives.
     */
    val favoriteRequest = FavoriteRequest()

    override suspend fun buildUseCase(): Response<RemoveProductFavoriteResponse> {
        setErrorFullDialog(true)
        return shopRepository.deleteProductFavorite(favoriteRequest)
    }
}
