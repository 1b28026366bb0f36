/*
 * Removes one cart item by id: buildUseCase turns on the full error dialog flag and passes
 * cartItemId to the repository.
 */
package com.code.pirates.onegold.cart.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.cart.data.CartRepository
import com.code.pirates.onegold.cart.model.RemoveCartResponse
import retrofit2.Response

class RemoveItemCartUseCase(
    id: Int,
    private val cartRepository: CartRepository
) : BaseUseCase<RemoveCartResponse>(id) {
    /**
     * Starts at 0 and is not cleared after a run, so each run sends the id last assigned.
     */
    var cartItemId: Int = 0

    override suspend fun buildUseCase(): Response<RemoveCartResponse> {
        setErrorFullDialog(true)
        return cartRepository.removeItemCart(cartItemId)
    }

}
