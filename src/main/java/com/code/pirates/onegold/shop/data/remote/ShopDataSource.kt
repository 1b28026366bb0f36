/*
 * Implements ShopRepository by passing each call one-to-one to a ShopAPI proxy built from the
 * injected Retrofit instance. There is no caching, mapping or error handling. HTTP error responses
 * come back to the caller as ordinary Response objects, and exceptions thrown by the suspend calls
 * propagate unchanged.
 */
package com.code.pirates.onegold.shop.data.remote

import com.code.pirates.onegold.cart.model.ClearCartResponse
import com.code.pirates.onegold.shop.data.ShopRepository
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
import retrofit2.Retrofit

class ShopDataSource constructor(private val retrofit : Retrofit) : ShopRepository {

    private val shopAPI = retrofit.create(ShopAPI::class.java)

    override suspend fun getShopDetails(shopId: Int): Response<ShopDetails> {
        return shopAPI.getShopDetails(shopId)

    }

    /**
     * categoryId fills the productCategoryId path segment. Null filters are passed through
     * untouched, so Retrofit omits them from the query.
     */
    override suspend fun getCategoryItems(
        shopId: Int,
        categoryId: Int,
        order:String,
        sizes: String?,
        colors: String?,
        karats: String?
    ): Response<List<ProductCategory>> {
        // Arguments are passed by position. sizes, colors and karats are all String?, so swapping
        // any two would still compile but send the wrong filter.
        return shopAPI.getCategoryItems(shopId,categoryId, order,sizes,colors,karats)
    }

    override suspend fun getProductDetails(productId: Int): Response<ProductCategory> {
        return shopAPI.getProductDetails(productId)
    }

    override suspend fun addShopFavorite(favoriteRequest: FavoriteRequest): Response<ShopFavoriteResponse> {
        return shopAPI.addShopFavorite(favoriteRequest)
    }

    /**
     * The request goes out as a DELETE with a JSON body. It targets the same path as
     * addShopFavorite and differs only in the HTTP method.
     */
    override suspend fun deleteShopFavorite(favoriteRequest: FavoriteRequest): Response<RemoveShopFavoriteResponse> {
        return shopAPI.deleteShopFavorite(favoriteRequest)
    }

    override suspend fun addProductFavorite(favoriteRequest: FavoriteRequest): Response<ProductFavoriteResponse> {
        return shopAPI.addProductFavorite(favoriteRequest)
    }

    override suspend fun deleteProductFavorite(favoriteRequest: FavoriteRequest): Response<RemoveProductFavoriteResponse> {
        return shopAPI.deleteProductFavorite(favoriteRequest)
    }

    override suspend fun clearCart(): Response<ClearCartResponse> {
        return shopAPI.clearCart()
    }

    override suspend fun getFilterKeys(categories: String): Response<FilterKeysResponse> {
        return shopAPI.getFilterKeys(categories)
    }

    override suspend fun getProductBySize(productBySizeRequest: ProductBySizeRequest): Response<ProductCategory> {
        return shopAPI.getProductBySize(productBySizeRequest)
    }

    override suspend fun getHomeCategoryProducts(categoryId: Int): Response<HomeCategoryProductsResponse> {
        return shopAPI.getHomeCategoryProducts(categoryId)
    }
}
