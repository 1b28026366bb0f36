/*
 * Retrofit interface that sends a GET request to the special-offers endpoint, passing each filter
 * as a query parameter of the same name.
 */
package com.code.pirates.onegold.specialoffers.data.remote

import com.code.pirates.onegold.shop.model.ProductCategory
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface OffersAPI {

    @GET("api/products/special-offers")
    suspend fun getOffers(
        @Query("order") order: String?,
        @Query("categories") categories: String?,
        @Query("sizes") sizes: String?,
        @Query("colors") colors: String?,
        @Query("karats") karats: String?
    ): Response<List<ProductCategory>>

}
