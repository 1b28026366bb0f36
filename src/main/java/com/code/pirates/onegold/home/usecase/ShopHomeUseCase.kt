/*
 * Fetches shops from HomeRepository by calling getShops(true), after calling
 * setErrorFullDialog(true); the untyped result is routed by HomeViewModel.onSuccess.
 */
package com.code.pirates.onegold.home.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.home.data.HomeRepository

class ShopHomeUseCase(id: Int, private val homeRepository: HomeRepository) : BaseUseCase<Any>(id) {
    override suspend fun buildUseCase(): Any {
        setErrorFullDialog(true)
        return homeRepository.getShops(true)
    }
}
