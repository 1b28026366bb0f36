/*
 * Loads the home-screen products of one category through ShopRepository, after calling
 * setErrorFullDialog(true) on the base class.
 */
package com.code.pirates.onegold.shop.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.model.HomeCategoryProductsResponse
import retrofit2.Response

class HomeCategoryProductsUseCase(id: Int, private val shopRepository: ShopRepository) :
    BaseUseCase<HomeCategoryProductsResponse>(id) {

    /**
     * Read when buildUseCase runs; if it is left unset, 0 is sent.
     */
    var categoryId = 0

    override suspend fun buildUseCase(): Response<HomeCategoryProductsResponse> {
        setErrorFullDialog(true)
        return shopRepository.getHomeCategoryProducts(categoryId)
    }
}
