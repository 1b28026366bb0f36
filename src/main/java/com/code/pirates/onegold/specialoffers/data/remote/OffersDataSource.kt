/*
 * Implements OffersRepository by passing every call unchanged to a Retrofit-generated OffersAPI.
 */
package com.code.pirates.onegold.specialoffers.data.remote

import com.code.pirates.onegold.shop.model.ProductCategory
import com.code.pirates.onegold.specialoffers.data.OffersRepository
import retrofit2.Response
import retrofit2.Retrofit

class OffersDataSource(retrofit: Retrofit) : OffersRepository {

    /**
     * The API proxy is created once, when the data source is constructed.
     */
    private val offersAPI: OffersAPI = retrofit.create(OffersAPI::class.java)

    /**
     * Default values come from OffersRepository, so a filter left out by the caller arrives here
     * as an empty string, not null.
     */
    override suspend fun getOffers(
        order: String?,
        categories: String?,
        sizes: String?,
        colors: String?,
        karats: String?
    ): Response<List<ProductCategory>> {
        return offersAPI.getOffers(order, categories, sizes, colors, karats)
    }
}
