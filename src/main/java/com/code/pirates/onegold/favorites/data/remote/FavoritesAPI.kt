/*
 * Retrofit interface for the favourites endpoints. Retrofit generates the implementation, and each
 * suspend call returns the whole Response, so callers can check the status before reading the
 * Gson-mapped body.
 */
package com.code.pirates.onegold.favorites.data.remote

import com.code.pirates.onegold.favorites.model.FavoriteCategory
import com.code.pirates.onegold.shop.model.ProductCategory
import com.code.pirates.onegold.shop.model.ShopCategory
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface FavoritesAPI {

    @GET("api/favourites")
  suspend  fun getFavorites(): Response<List<FavoriteCategory>>

    /**
     * Each filter is sent as a query parameter. Retrofit leaves out any that are null, so passing
     * all nulls requests the category with no filters.
     */
    @GET("api/favourites/product-categories/{id}")
    suspend  fun getProductsFavorite(@Path("id") categoryId: Int,
                                     @Query("order") order:String?,
                                     @Query("sizes") sizes:String?,
                                     @Query("colors") colors:String?,
                                     @Query("karats") karats:String?): Response<List<ProductCategory>>

    @GET("api/favourites/product-categories/{id}")
    suspend  fun getShopsFavorite(@Path("id") categoryId: Int): Response<List<ShopCategory>>


}
