/*
 * Fetches filter keys for the given categories through ShopRepository. Unlike the other shop use
 * cases here, it never calls setErrorFullDialog.
 */
package com.code.pirates.onegold.shop.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.model.FilterKeysResponse
import retrofit2.Response

class GetFilterKeysUseCase(id: Int, private val shopRepository: ShopRepository) :
    BaseUseCase<FilterKeysResponse>(id) {

    /**
     * Sent as-is; if it is never set, the call receives an empty string.
     */
    var categories = ""

    override suspend fun buildUseCase(): Response<FilterKeysResponse> {
        return shopRepository.getFilterKeys(categories)
    }
}
