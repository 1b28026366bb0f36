/*
 * Exposes search and product-filter results to the UI through two LiveData fields. Each public
 * method copies its arguments into a shared use case instance and runs it through executeUseCase.
 * Results come back in onSuccess, which sends each one to the matching LiveData by its runtime
 * type. Set arguments are first joined into comma-separated strings, because the use case fields
 * are plain strings.
 */
package com.code.pirates.onegold.search.viewmodel

import androidx.lifecycle.MutableLiveData

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseViewModel
import com.code.pirates.onegold.baselayer.UseCase
import com.code.pirates.onegold.home.model.ProductFilterResponse
import com.code.pirates.onegold.search.model.SearchResponse
import com.code.pirates.onegold.search.usecase.ProductFilterUseCase
import com.code.pirates.onegold.search.usecase.SearchUseCase

class SearchViewModel(
    @UseCase(R.id.SearchUseCase)
    private  val searchUseCase: SearchUseCase,
    @UseCase(R.id.ProductFilterSearchUseCase)
    private  val productFilterUseCase: ProductFilterUseCase
): BaseViewModel() {

    val searchLiveData = MutableLiveData<SearchResponse>()
    val productFilterData = MutableLiveData<ProductFilterResponse>()

    init {
        start()
    }


    fun search(name:String){
        searchUseCase.name=name
        executeUseCase(searchUseCase)
    }

    fun getProductFilter(
        order: String = "",
        sizes: Set<Int> = HashSet(),
        colors: Set<String>  = HashSet(),
        karats: Set<Int>  = HashSet(),
        categoryId: Int = 0,
        name: String = "",
        offset: Int,
        limit: Int
    ) {
        productFilterUseCase.order=order
        // Example: sizes {3, 5} becomes "3,5". The order follows the set's own iteration order.
        productFilterUseCase.sizes=connectInts(sizes)
        productFilterUseCase.colors=connectStrings(colors)
        productFilterUseCase.karats=connectInts(karats)
        productFilterUseCase.categoryId=categoryId
        productFilterUseCase.name=name
        productFilterUseCase.offset=offset
        productFilterUseCase.limit=limit
        executeUseCase(productFilterUseCase)

    }

    private fun connectInts(set: Set<Int>):String{
        // This early return is needed: with no comma present, lastIndexOf gives -1 and delete
        // would throw.
        if(set.isEmpty()){
            return ""
        }
        val builder = StringBuilder()
        set.forEach {
            builder.append(it)
            builder.append(',')
        }
        // Removes only the trailing comma added after the last element, so "3,5," becomes "3,5".
        builder.delete(builder.lastIndexOf(','), builder.length)
        return builder.toString()
    }
    private fun connectStrings(set: Set<String>):String{
        if(set.isEmpty()){
            return ""
        }
        val builder = StringBuilder()
        set.forEach {
            builder.append(it)
            builder.append(',')
        }
        builder.delete(builder.lastIndexOf(','), builder.length)
        return builder.toString()
    }

    /**
     * Models of any other type are ignored. Assigning value directly means this must run on the
     * main thread.
     */
    override fun <M> onSuccess(model: M) {
        if(model is SearchResponse){
            searchLiveData.value=model
        }
        else if(model is ProductFilterResponse){
            productFilterData.value=model
        }

    }
}
