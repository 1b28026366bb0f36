/*
 * Declares the shop data operations as suspend functions, each returning a Retrofit Response so
 * callers can check the HTTP result before reading the body. Adding and removing favorites for
 * both shops and products use the same FavoriteRequest type. Product details and lookup by size
 * both return a ProductCategory.
 */
package com.code.pirates.onegold.shop.data

import com.code.pirates.onegold.cart.model.ClearCartResponse
import com.code.pirates.onegold.shop.model.FavoriteRequest
import com.code.pirates.onegold.shop.model.FilterKeysResponse
import com.code.pirates.onegold.shop.model.HomeCategoryProductsResponse
import com.code.pirates.onegold.shop.model.ProductBySizeRequest
import com.code.pirates.onegold.shop.model.ProductCategory
import com.code.pirates.onegold.shop.model.ProductFavoriteResponse
import com.code.pirates.onegold.shop.model.RemoveProductFavoriteResponse
import com.code.pirates.onegold.shop.model.RemoveShopFavoriteResponse
import com.code.pirates.onegold.shop.model.ShopDetails
import com.code.pirates.onegold.shop.model.ShopFavoriteResponse

import retrofit2.Response

interface ShopRepository {

    /**
     * Takes the categories as one string rather than a collection.
     */
    suspend fun getFilterKeys(categories: String): Response<FilterKeysResponse>

    suspend fun addShopFavorite(favoriteRequest: FavoriteRequest): Response<ShopFavoriteResponse>

    suspend fun deleteShopFavorite(favoriteRequest: FavoriteRequest): Response<RemoveShopFavoriteResponse>

    suspend fun addProductFavorite(favoriteRequest: FavoriteRequest): Response<ProductFavoriteResponse>

    suspend fun getHomeCategoryProducts(categoryId: Int): Response<HomeCategoryProductsResponse>

    suspend fun deleteProductFavorite(favoriteRequest: FavoriteRequest): Response<RemoveProductFavoriteResponse>

    suspend fun getProductDetails(productId: Int): Response<ProductCategory>

    suspend fun clearCart(): Response<ClearCartResponse>

    suspend fun getProductBySize(productBySizeRequest: ProductBySizeRequest): Response<ProductCategory>

    suspend fun getShopDetails(shopId: Int): Response<ShopDetails>
    /**
     * Unlike order, the size, color and karat filters are nullable strings, so a caller may pass
     * null in place of a value; the result is a list of products.
     */
    suspend fun getCategoryItems(
        shopId: Int,
        categoryId: Int,
        order: String,
        sizes: String?,
        colors: String?,
        karats: String?
    ): Response<List<ProductCategory>>
}
