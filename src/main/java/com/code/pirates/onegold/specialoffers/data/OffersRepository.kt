/*
 * Declares how special-offer product categories are fetched. Every filter is optional and defaults
 * to an empty string when the caller leaves it out.
 */
package com.code.pirates.onegold.specialoffers.data

import com.code.pirates.onegold.shop.model.ProductCategory
import retrofit2.Response

interface OffersRepository {

    suspend fun getOffers(
        order: String? = "",
        categories: String? = "",
        sizes: String? = "",
        colors: String? = "",
        karats: String? = ""
    ): Response<List<ProductCategory>>
}
