/*
 * Asks ShopRepository to add a product favorite and returns its Retrofit response, with
 * setErrorFullDialog(true) called on the base class first.
 */
package com.code.pirates.onegold.shop.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.model.FavoriteRequest
import com.code.pirates.onegold.shop.model.ProductFavoriteResponse
import retrofit2.Response

class AddProductFavoriteUseCase(id: Int, private val shopRepository: ShopRepository) :
    BaseUseCase<ProductFavoriteResponse>(id) {

    /**
     * The same request instance is passed on every run, so its contents when buildUseCase executes
     * are what get sent.
     */
    val favoriteRequest = FavoriteRequest()

    override suspend fun buildUseCase(): Response<ProductFavoriteResponse> {
        setErrorFullDialog(true)
        return shopRepository.addProductFavorite(favoriteRequest)
    }
}
