/*
 * Implements HistoryRepository by forwarding each call unchanged to a Retrofit-generated
 * HistoryAPI. The Response is returned as is, so callers check the status and body themselves.
 */
package com.code.pirates.onegold.history.data.remote

import com.code.pirates.onegold.cart.model.CartItem
import com.code.pirates.onegold.history.data.HistoryRepository
import com.code.pirates.onegold.history.model.CancelOrderResponse
import retrofit2.Response
import retrofit2.Retrofit

class HistoryDataSource(retrofit: Retrofit) : HistoryRepository {
    /**
     * Created once from the supplied Retrofit instance and reused for every request.
     */
    private val historyAPI: HistoryAPI = retrofit.create(HistoryAPI::class.java)
    override suspend fun getHistory(): Response<List<CartItem>> {
        return historyAPI.getHistory()
    }

    override suspend fun cancelOrder(cartId: Int): Response<CancelOrderResponse> {
        return historyAPI.cancelOrder(cartId)
    }
}
