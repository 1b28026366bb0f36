/*
 * Declares the Retrofit HTTP endpoints for shop, product, favourite, cart and filter calls. Each
 * is a suspend function that returns a raw Response, so the caller checks the status code and body
 * itself. Paths are relative to the base URL of whatever Retrofit instance builds this interface.
 * ShopDataSource creates the proxy and forwards every call unchanged.
 */
package com.code.pirates.onegold.shop.data.remote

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
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShopAPI {

    @GET("api/shops/{id}")
    suspend fun getShopDetails(@Path("id") shopId:Int) : Response<ShopDetails>

    /**
     * Retrofit leaves out a query parameter whose value is null. Passing null for sizes, colors or
     * karats therefore drops that filter, while order is non-null and always sent.
     */
    @GET("api/shops/{shopId}/product-categories/{productCategoryId}")
    suspend fun getCategoryItems(@Path("shopId") shopId:Int ,
                                 @Path("productCategoryId") productCategoryId:Int,
                                 @Query("order") order:String,
                                 @Query("sizes") sizes: String?,
                                 @Query("colors") colors: String?,
                                 @Query("karats") karats: String?
    ) : Response<List<ProductCategory>>

    /**
     * This uses the same path and body type as addProductFavorite. The two requests can differ
     * only in the FavoriteRequest contents, and the reply is parsed into a different type.
     */
    @POST("api/favourites")
    suspend fun addShopFavorite(@Body favoriteRequest: FavoriteRequest) : Response<ShopFavoriteResponse>

    @HTTP(method = "DELETE",path = "api/favourites",hasBody = true)
    suspend fun deleteShopFavorite(@Body favoriteRequest: FavoriteRequest) : Response<RemoveShopFavoriteResponse>

    @POST("api/favourites")
    suspend fun addProductFavorite(@Body favoriteRequest: FavoriteRequest) : Response<ProductFavoriteResponse>

    @HTTP(method = "DELETE",path = "api/favourites",hasBody = true)
    suspend fun deleteProductFavorite(@Body favoriteRequest: FavoriteRequest) : Response<RemoveProductFavoriteResponse>

    @POST("api/carts/clear")
    suspend fun clearCart() : Response<ClearCartResponse>

    @GET("api/products/{id}")
    suspend fun getProductDetails(@Path("id") productId:Int): Response<ProductCategory>

    @GET("api/searchs")
    suspend fun getFilterKeys(@Query("categories") categories:String):Response<FilterKeysResponse>

    /**
     * This is a lookup sent as a POST, with the product and size ids in the JSON body instead of
     * the path or query.
     */
    @POST("api/productBySizeAndID")
    suspend fun getProductBySize(@Body productBySizeRequest: ProductBySizeRequest):Response<ProductCategory>

    @GET("api/productsByCategoryId/{categoryId}")
    suspend fun getHomeCategoryProducts(@Path("categoryId") categoryId: Int):Response<HomeCategoryProductsResponse>
}
