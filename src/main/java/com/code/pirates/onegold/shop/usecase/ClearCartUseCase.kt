/*
 * Asks ShopRepository to clear the cart and returns its Retrofit response, with
 * setErrorFullDialog(true) called first; it needs no input.
 */
package com.code.pirates.onegold.shop.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.cart.model.ClearCartResponse
import com.code.pirates.onegold.shop.data.ShopRepository
import retrofit2.Response

class ClearCartUseCase(id: Int, private val shopRepository: ShopRepository) :
    BaseUseCase<ClearCartResponse>(id) {

    override suspend fun buildUseCase(): Response<ClearCartResponse> {
        setErrorFullDialog(true)
        return shopRepository.clearCart()
    }
}
