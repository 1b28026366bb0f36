/*
 * Declares the Retrofit endpoints behind the home data. Paths are relative to the Retrofit
 * instance's base URL, and each call suspends until the HTTP response arrives.
 */
package com.code.pirates.onegold.home.data.remote

import com.code.pirates.onegold.home.model.AdsItem
import com.code.pirates.onegold.home.model.GoldPricesItem
import com.code.pirates.onegold.home.model.HomeCategoryResponse
import com.code.pirates.onegold.home.model.ProductFilterResponse
import com.code.pirates.onegold.home.model.ShopItem
import com.code.pirates.onegold.splash.model.UpdateResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface HomeAPI {

    @GET("api/home-ads")
    suspend fun getAds(): Response<List<AdsItem>>

    /**
     * The Boolean is sent as the text true or false in shop_in_home.
     */
    @GET("api/shops")
    suspend fun getShops(@Query("shop_in_home") shopInHome: Boolean): Response<List<ShopItem>>

    @GET("api/gold-prices")
    suspend fun getGoldPrice(): Response<List<GoldPricesItem>>

    @GET("api/allCategories")
    suspend fun getCategories(): Response<HomeCategoryResponse>

    /**
     * version is substituted as a URL-encoded path segment rather than a query parameter.
     */
    @GET("api/version/android/{version}")
    suspend fun checkForUpdate(@Path("version") version: String?): Response<UpdateResponse>

    /**
     * Retrofit drops query parameters whose value is null, so unset string filters are omitted,
     * while category_id, offset and limit are always sent.
     */
    @GET("api/products_filter")
    suspend fun productFilter(
        @Query("order") order: String?,
        @Query("sizes") sizes: String?,
        @Query("colors") colors: String?,
        @Query("karats") karats: String?,
        @Query("category_id") categoryId: Int,
        @Query("name") name: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Response<ProductFilterResponse>
}
