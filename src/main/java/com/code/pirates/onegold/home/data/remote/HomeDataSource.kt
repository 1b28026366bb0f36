/*
 * Implements HomeRepository by forwarding each call straight to a HomeAPI proxy. The Response is
 * returned untouched, with no caching, mapping or error handling.
 */
package com.code.pirates.onegold.home.data.remote

import com.code.pirates.onegold.home.data.HomeRepository
import com.code.pirates.onegold.home.model.AdsItem
import com.code.pirates.onegold.home.model.GoldPricesItem
import com.code.pirates.onegold.home.model.HomeCategoryResponse
import com.code.pirates.onegold.home.model.ProductFilterResponse
import com.code.pirates.onegold.home.model.ShopItem
import com.code.pirates.onegold.splash.model.UpdateResponse
import retrofit2.Response
import retrofit2.Retrofit

class HomeDataSource constructor(private val retrofit: Retrofit) :
    HomeRepository {

    /**
     * Built once when the data source is constructed, so every call reuses the same proxy along
     * with the Retrofit instance's client and converters.
     */
    private val homeAPI = retrofit.create(HomeAPI::class.java)

    override suspend fun getAds(): Response<List<AdsItem>> {
        return homeAPI.getAds()
    }

    override suspend fun getShops(shopInHome: Boolean): Response<List<ShopItem>> {
        return homeAPI.getShops(shopInHome)
    }

    override suspend fun getGoldPrice(): Response<List<GoldPricesItem>> {
        return homeAPI.getGoldPrice()
    }

    /**
     * The repository and API names differ here: this maps to getCategories and the allCategories
     * endpoint.
     */
    override suspend fun getHomeCategories(): Response<HomeCategoryResponse> {
        return homeAPI.getCategories()
    }

    override suspend fun checkForUpdate(version: String?): Response<UpdateResponse> {
        return homeAPI.checkForUpdate(version)
    }

    override suspend fun productFilter(
        order: String?,
        sizes: String?,
        colors: String?,
        karats: String?,
        categoryId: Int,
        name: String?,
        offset: Int,
        limit: Int
    ): Response<ProductFilterResponse> {
        // Arguments are passed by position in the API's order, so swapping two of the same type
        // would send their values under the wrong query keys.
        return homeAPI.productFilter(order,sizes,colors,karats,categoryId,name,offset,limit)
    }

}
