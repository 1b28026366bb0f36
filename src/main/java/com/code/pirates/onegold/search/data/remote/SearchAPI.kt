/*
 * Describes the two Retrofit GET endpoints behind search, with every argument sent as a query
 * parameter.
 */
package com.code.pirates.onegold.search.data.remote

import com.code.pirates.onegold.home.model.ProductFilterResponse
import com.code.pirates.onegold.search.model.SearchResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchAPI {
    /**
     * Searches shops on api/shops; Retrofit leaves a null name out of the query string.
     */
    @GET("api/shops")
    suspend fun search(
        @Query("search") isSearch: Boolean,
        @Query("name") name: String?
    ): Response<SearchResponse>

    /**
     * Null filter strings are dropped from the query, and offset and limit page the results.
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
