/*
 * Defines order-history access: fetching the cart list and cancelling one cart by id, each
 * returning the raw Retrofit response.
 */
package com.code.pirates.onegold.history.data

import com.code.pirates.onegold.cart.model.CartItem
import com.code.pirates.onegold.history.model.CancelOrderResponse
import retrofit2.Response

interface HistoryRepository {
    suspend fun getHistory(): Response<List<CartItem>>
    suspend fun cancelOrder(cartId: Int): Response<CancelOrderResponse>
}
