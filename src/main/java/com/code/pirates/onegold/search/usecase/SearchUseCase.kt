/*
 * Runs a name search: the caller sets name, then buildUseCase calls setErrorFullDialog(true) and
 * sends name to the repository's search.
 */
package com.code.pirates.onegold.search.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.search.data.SearchRepository
import com.code.pirates.onegold.search.model.SearchResponse

import retrofit2.Response

class SearchUseCase(id:Int,private val searchRepository: SearchRepository):BaseUseCase<SearchResponse>(id) {

     var name=""
    override suspend fun buildUseCase(): Response<SearchResponse> {
        setErrorFullDialog(true)
        return searchRepository.search(name)
    }
}
