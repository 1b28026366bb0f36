/*
 * Holds product filter criteria in mutable fields that the caller sets before execution;
 * buildUseCase reads their values at that moment and passes them, in this order, to productFilter.
 */
package com.code.pirates.onegold.search.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.home.model.ProductFilterResponse
import com.code.pirates.onegold.search.data.SearchRepository

import retrofit2.Response

class ProductFilterUseCase(id:Int,private val searchRepository: SearchRepository):BaseUseCase<ProductFilterResponse>(id) {
     var order = ""
    //comma-separated
     var sizes = ""
    //comma-separated
     var colors = ""
     /**
      * Karat values; SearchViewModel fills this comma-separated, like sizes.
      */
     var karats = ""
     var categoryId:Int=0
     var name=""
     var offset:Int=0
     var limit:Int=0

    override suspend fun buildUseCase(): Response<ProductFilterResponse> {
        setErrorFullDialog(true)

        return searchRepository.productFilter(order,sizes,colors,karats,categoryId, name,offset, limit)
    }
}
