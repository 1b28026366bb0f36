/*
 * Abstracts the jewelry catalogue calls (categories, a category's filtered products and search
 * ads) behind suspend functions that return raw Retrofit responses.
 */
package com.code.pirates.onegold.goldsjewelery.data

import com.code.pirates.onegold.goldsjewelery.model.CategoryItem
import com.code.pirates.onegold.home.model.AdsItem
import com.code.pirates.onegold.shop.model.ProductCategory
import retrofit2.Response

interface JewelryRepository {

    suspend fun getCategories(
    ): Response<List<CategoryItem?>?>

    /**
     * The nullable filter strings are passed through unchanged to the implementation.
     */
    suspend fun getCategoryProducts(
        categoryId: Int, order: String?,
        sizes: String?, colors: String?, karats: String?
    ): Response<List<ProductCategory?>?>

    suspend fun getAds(
    ): Response<List<AdsItem?>?>
}
