/*
 * Declares the Retrofit endpoints for jewelry categories, category products and search ads.
 * Because each method returns Response, HTTP error codes come back as values to inspect instead of
 * thrown exceptions.
 */
package com.code.pirates.onegold.goldsjewelery.data.remote

import com.code.pirates.onegold.goldsjewelery.model.CategoryItem
import com.code.pirates.onegold.home.model.AdsItem
import com.code.pirates.onegold.shop.model.ProductCategory
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface JewelryAPI {
    @GET("api/product-categories")
    suspend fun getCategories(
    ): Response<List<CategoryItem?>?>

    /**
     * categoryId fills the URL path segment, and Retrofit leaves out any query parameter whose
     * value is null, so unused filters are simply absent.
     */
    @GET("api/product-categories/{categoryId}")
    suspend fun getCategoryProducts(
        @Path("categoryId") categoryId: Int,
        @Query("order") order: String?, @Query("sizes") sizes: String?,
        @Query("colors") colors: String?, @Query("karats") karats:String?
    ): Response<List<ProductCategory?>?>

    @GET("api/search-ads")
    suspend fun getAds(
    ): Response<List<AdsItem?>?>


}
