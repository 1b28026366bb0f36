/*
 * Abstracts the home screen's remote data: ads, shops, gold prices, categories, update checks and
 * filtered product pages. Each is returned as a raw Retrofit Response, so callers inspect the
 * status and body themselves.
 */
package com.code.pirates.onegold.home.data

import com.code.pirates.onegold.home.model.AdsItem
import com.code.pirates.onegold.home.model.GoldPricesItem
import com.code.pirates.onegold.home.model.HomeCategoryResponse
import com.code.pirates.onegold.home.model.ProductFilterResponse
import com.code.pirates.onegold.home.model.ShopItem
import com.code.pirates.onegold.splash.model.UpdateResponse
import retrofit2.Response

interface HomeRepository {
    suspend fun getAds(): Response<List<AdsItem>>
    suspend fun getShops(shopInHome: Boolean): Response<List<ShopItem>>
    suspend fun getGoldPrice(): Response<List<GoldPricesItem>>
    suspend fun getHomeCategories(): Response<HomeCategoryResponse>
    suspend fun checkForUpdate(version: String?): Response<UpdateResponse>
    /**
     * offset and limit page the results, and nullable string filters are handed to the
     * implementation as they are.
     */
    suspend fun productFilter(
        order: String?,
        sizes: String?,
        colors: String?,
        karats: String?,
        categoryId: Int,
        name: String?,
        offset: Int,
        limit: Int
    ): Response<ProductFilterResponse>
}
