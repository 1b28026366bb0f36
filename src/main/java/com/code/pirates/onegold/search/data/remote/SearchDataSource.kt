/*
 * Implements SearchRepository over Retrofit by passing each call straight to SearchAPI, with no
 * caching or mapping.
 */
package com.code.pirates.onegold.search.data.remote

import com.code.pirates.onegold.home.model.ProductFilterResponse
import com.code.pirates.onegold.search.data.SearchRepository
import com.code.pirates.onegold.search.model.SearchResponse
import retrofit2.Response
import retrofit2.Retrofit

class SearchDataSource(private val retrofit: Retrofit) : SearchRepository {

    /**
     * The API proxy is built once, when this source is constructed, and reused for every call.
     */
    private val searchAPI: SearchAPI = retrofit.create(SearchAPI::class.java)


    /**
     * Always sends search=true, so callers supply only the name.
     */
    override suspend fun search(name: String?): Response<SearchResponse> = searchAPI.search(true , name)

    override suspend fun productFilter(
        order: String?,
        sizes: String?,
        colors: String?,
        karats: String?,
        categoryId: Int,
        name: String?,
        offset: Int,
        limit: Int
    ): Response<ProductFilterResponse> = searchAPI.productFilter(order, sizes, colors, karats, categoryId, name, offset, limit)
}
