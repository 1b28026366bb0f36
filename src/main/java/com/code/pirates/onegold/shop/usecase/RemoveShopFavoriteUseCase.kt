/*
 * Asks ShopRepository to delete a shop favorite and returns its Retrofit response, calling
 * setErrorFullDialog(true) first.
 */
package com.code.pirates.onegold.shop.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.model.FavoriteRequest
import com.code.pirates.onegold.shop.model.RemoveShopFavoriteResponse
import retrofit2.Response

class RemoveShopFavoriteUseCase(id: Int, private val shopRepository: ShopRepository) :
    BaseUseCase<RemoveShopFavoriteResponse>(id) {

    /**
     * This field is named differently from the other favorite use cases, so callers must use this
     * name. The same instance goes out on every run.
     */
    val shopFavoriteRequest = FavoriteRequest()

    override suspend fun buildUseCase(): Response<RemoveShopFavoriteResponse> {
        setErrorFullDialog(true)
        return shopRepository.deleteShopFavorite(shopFavoriteRequest)
    }
}
