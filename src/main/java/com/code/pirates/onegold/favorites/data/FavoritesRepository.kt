/*
 * Declares the suspend calls for favorites data: the favorite category list and, for one category,
 * its products or its shops. Each returns a raw Retrofit response.
 */
package com.code.pirates.onegold.favorites.data

import com.code.pirates.onegold.favorites.model.FavoriteCategory
import com.code.pirates.onegold.shop.model.ProductCategory
import com.code.pirates.onegold.shop.model.ShopCategory
import retrofit2.Response

interface FavoritesRepository {

    suspend fun getFavorites(): Response<List<FavoriteCategory>>

    suspend fun getProductsFavorite(categoryId:Int ,order:String?, sizes:String?,colors:String? ,karats:String?): Response<List<ProductCategory>>
    suspend fun getShopsFavorite(categoryId:Int): Response<List<ShopCategory>>


}
