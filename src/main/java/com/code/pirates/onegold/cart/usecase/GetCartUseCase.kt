/*
 * Fetches the cart as a list of CartItem: buildUseCase turns on the full error dialog flag, then
 * sends whichever CartRequest was last assigned to cartRequest through the repository.
 */
package com.code.pirates.onegold.cart.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.cart.data.CartRepository
import com.code.pirates.onegold.cart.model.CartItem
import com.code.pirates.onegold.cart.model.CartRequest
import retrofit2.Response

class GetCartUseCase(
    id: Int,
    private val cartRepository: CartRepository
) : BaseUseCase<List<CartItem>>(id) {

    var cartRequest = CartRequest()

    override suspend fun buildUseCase(): Response<List<CartItem>> {
        setErrorFullDialog(true)
        return cartRepository.getCart(cartRequest)
    }
}
