/*
 * Implements JewelryRepository by delegating each call directly to a Retrofit-generated
 * JewelryAPI, with no caching, mapping or error handling. Callers get the Response exactly as
 * Retrofit returns it.
 */
package com.code.pirates.onegold.goldsjewelery.data.remote

import com.code.pirates.onegold.goldsjewelery.data.JewelryRepository
import com.code.pirates.onegold.goldsjewelery.model.CategoryItem
import com.code.pirates.onegold.home.model.AdsItem
import com.code.pirates.onegold.shop.model.ProductCategory
import retrofit2.Response
import retrofit2.Retrofit

class JewelryDataSource(retrofit: Retrofit) : JewelryRepository {
    /**
     * The API proxy is created once, when this object is constructed, and reused for every call.
     */
    private val jewelryAPI = retrofit.create(JewelryAPI::class.java)

    override suspend fun getCategories(): Response<List<CategoryItem?>?> {
        return jewelryAPI.getCategories()
    }

    override suspend fun getCategoryProducts(
        categoryId: Int,
        order: String?,
        sizes: String?,
        colors: String?,
        karats: String?
    ): Response<List<ProductCategory?>?> {
        // The arguments are forwarded in the same order the API declares them; swapping two of the
        // String filters would still compile but send them under the wrong query names.
        return jewelryAPI.getCategoryProducts(categoryId, order,sizes,colors,karats)
    }

    override suspend fun getAds(): Response<List<AdsItem?>?> {
        return jewelryAPI.getAds()
    }
}
