/*
 * Implements the favorites repository by passing each call unchanged to a Retrofit-built
 * FavoritesAPI. It adds no caching, mapping or error handling, so callers get the network Response
 * exactly as it arrives.
 */
package com.code.pirates.onegold.favorites.data.remote

import com.code.pirates.onegold.favorites.data.FavoritesRepository
import com.code.pirates.onegold.favorites.model.FavoriteCategory
import com.code.pirates.onegold.shop.model.ProductCategory
import com.code.pirates.onegold.shop.model.ShopCategory
import retrofit2.Response
import retrofit2.Retrofit

class FavoritesDataSource(private val retrofit: Retrofit) :
    FavoritesRepository {

    /**
     * Created once, when the data source is constructed, so the same Retrofit proxy serves every
     * call instead of being rebuilt each time.
     */
    private val favoritesAPI = retrofit.create(FavoritesAPI::class.java)

    override suspend fun getFavorites(): Response<List<FavoriteCategory>> {
        return favoritesAPI.getFavorites()
    }

    override suspend fun getProductsFavorite(
        categoryId: Int,
        order: String?,
        sizes: String?,
        colors: String?,
        karats: String?
    ): Response<List<ProductCategory>> {
       return  favoritesAPI.getProductsFavorite(categoryId,order,sizes,colors,karats)
    }

    override suspend fun getShopsFavorite(categoryId: Int): Response<List<ShopCategory>> {
        return  favoritesAPI.getShopsFavorite(categoryId)
    }


}
