/*
 * Declares the Retrofit endpoints for order history; Retrofit generates the implementation.
 */
package com.code.pirates.onegold.history.data.remote

import com.code.pirates.onegold.cart.model.CartItem
import com.code.pirates.onegold.history.model.CancelOrderResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface HistoryAPI {
    /**
     * The history is fetched with a POST that has no body.
     */
    @POST("api/carts")
    suspend fun getHistory(): Response<List<CartItem>>

    /**
     * The cart id is placed in the URL path.
     */
    @GET("api/carts/cancel/{cartId}")
    suspend fun cancelOrder(@Path("cartId") cartId: Int): Response<CancelOrderResponse>
}
