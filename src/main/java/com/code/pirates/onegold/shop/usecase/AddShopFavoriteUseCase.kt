/*
 * Asks ShopRepository to add a shop favorite and returns its Retrofit response, with
 * setErrorFullDialog(true) called on the base class before the request.
 */
package com.code.pirates.onegold.shop.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.model.FavoriteRequest
import com.code.pirates.onegold.shop.model.ShopFavoriteResponse
import retrofit2.Response

class AddShopFavoriteUseCase(id: Int, private val shopRepository: ShopRepository) :
    BaseUseCase<ShopFavoriteResponse>(id) {

    /**
     * One request instance is reused across runs; whatever it holds at buildUseCase time is sent.
     */
    val favoriteRequest = FavoriteRequest()

    override suspend fun buildUseCase(): Response<ShopFavoriteResponse> {
        setErrorFullDialog(true)
        return shopRepository.addShopFavorite(favoriteRequest)
    }
}
