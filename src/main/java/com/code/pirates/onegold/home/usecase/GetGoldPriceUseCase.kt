/*
 * Fetches gold prices from HomeRepository as an untyped result; unlike the ads and shops use
 * cases, it does not call setErrorFullDialog.
 */
package com.code.pirates.onegold.home.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.home.data.HomeRepository

class GetGoldPriceUseCase(id: Int, private val homeRepository: HomeRepository) : BaseUseCase<Any>(id) {
    override suspend fun buildUseCase(): Any {
        return homeRepository.getGoldPrice()
    }

}
