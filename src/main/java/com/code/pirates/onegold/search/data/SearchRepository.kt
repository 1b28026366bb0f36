/*
 * Declares the search data operations as suspend calls that return raw Retrofit responses, so
 * callers read the status and body themselves.
 */
package com.code.pirates.onegold.search.data

import com.code.pirates.onegold.home.model.ProductFilterResponse
import com.code.pirates.onegold.search.model.SearchResponse
import retrofit2.Response

interface SearchRepository {
    suspend fun search(name: String?): Response<SearchResponse>
    /**
     * The optional filters are nullable strings, while category, offset and limit must always be
     * given.
     */
    suspend fun productFilter(
        order: String?,
        sizes: String?,
        colors: String?,
        karats: String?,
        categoryId: Int,
        name: String?,
        offset: Int,
        limit: Int
    ): Response<ProductFilterResponse>
}
