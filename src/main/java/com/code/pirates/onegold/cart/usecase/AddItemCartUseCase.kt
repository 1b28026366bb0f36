/*
 * Wraps the repository's add-to-cart call as a use case: the caller assigns addRequest first, and
 * buildUseCase sends that object as is and returns the Retrofit response unchanged.
 */
package com.code.pirates.onegold.cart.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.cart.data.CartRepository
import com.code.pirates.onegold.cart.model.AddItemCart
import com.code.pirates.onegold.cart.model.AddItemCartResponse
import retrofit2.Response

class AddItemCartUseCase(
    id: Int,
    private val cartRepository: CartRepository
) : BaseUseCase<AddItemCartResponse>(id) {

    var addRequest = AddItemCart()

    override suspend fun buildUseCase(): Response<AddItemCartResponse> {
        return cartRepository.addToCart(
            addRequest
        )
    }
}
