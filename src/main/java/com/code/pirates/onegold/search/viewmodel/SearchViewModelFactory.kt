/*
 * Gives the ViewModel provider a SearchViewModel built from the two supplied use cases; create
 * returns that type whatever modelClass is requested.
 */
package com.code.pirates.onegold.search.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.code.pirates.onegold.search.usecase.ProductFilterUseCase
import com.code.pirates.onegold.search.usecase.SearchUseCase

class SearchViewModelFactory(
    private val searchUseCase: SearchUseCase,private val productFilterUseCase: ProductFilterUseCase
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchViewModel(searchUseCase,productFilterUseCase) as T

    }
}
