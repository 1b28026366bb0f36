/*
 * Loads details for one shop through ShopRepository, after calling setErrorFullDialog(true) on the
 * base class.
 */
package com.code.pirates.onegold.shop.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.model.ShopDetails
import retrofit2.Response

class ShopDetailsUseCase(id: Int, private val shopRepository: ShopRepository) :
    BaseUseCase<ShopDetails>(id) {

    /**
     * Defaults to -1, not 0; if no id is assigned before execution, -1 is sent.
     */
    var shopId = -1

    override suspend fun buildUseCase(): Response<ShopDetails> {
        setErrorFullDialog(true)
        return shopRepository.getShopDetails(shopId)
    }
}
