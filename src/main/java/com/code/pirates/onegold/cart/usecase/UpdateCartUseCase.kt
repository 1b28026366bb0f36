/*
 * Updates one cart entry: buildUseCase turns on the full error dialog flag and sends cartId with
 * the CartItem in cartItems, getting the updated CartItem back.
 */
package com.code.pirates.onegold.cart.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.cart.data.CartRepository
import com.code.pirates.onegold.cart.model.CartItem
import retrofit2.Response

class UpdateCartUseCase(
    id: Int,
    private val cartRepository: CartRepository
) : BaseUseCase<CartItem>(id) {
    /**
     * Holds -1 until assigned; CartViewModel sets it before every run.
     */
    var cartId: Int = -1
    var cartItems = CartItem()
    override suspend fun buildUseCase(): Response<CartItem> {
        setErrorFullDialog(true)
        return cartRepository.updateCart(cartId, cartItems)
    }
}
