/*
 * Lets a screen fetch special offers, offer categories and filter keys through three use cases,
 * publishing each result on its own LiveData. Filter sets are joined into comma-separated strings
 * and written onto the use case's properties, and only then is it run through executeUseCase. All
 * results return through the single onSuccess override, which tells them apart by runtime type.
 * Loading starts only for offers and stops when offers or an empty list arrive.
 */
package com.code.pirates.onegold.specialoffers.viewmodel

import androidx.lifecycle.MutableLiveData
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseViewModel
import com.code.pirates.onegold.baselayer.UseCase
import com.code.pirates.onegold.goldsjewelery.model.CategoryItem
import com.code.pirates.onegold.goldsjewelery.usecase.CategoriesUseCase
import com.code.pirates.onegold.shop.model.FilterKeysResponse
import com.code.pirates.onegold.shop.model.ProductCategory
import com.code.pirates.onegold.shop.usecase.GetFilterKeysUseCase
import com.code.pirates.onegold.specialoffers.usecase.GetOffersUseCase

class OffersViewModel(@UseCase(R.id.GetOffersUseCase) private val getOffersUseCase: GetOffersUseCase,
                      @UseCase(R.id.CategoriesUseCase) private val categoriesUseCase: CategoriesUseCase,
                      @UseCase(R.id.GetFilterKeysUseCase) private val getFilterKeysUseCase: GetFilterKeysUseCase) : BaseViewModel() {

    /**
     * Set true when any use case returns an empty list, and false for any non-empty list, category
     * lists included.
     */
    val emptyListLiveData = MutableLiveData<Boolean>()
    val offersLiveData = MutableLiveData<MutableList<ProductCategory>>()
    val categoriesLiveData = MutableLiveData<MutableList<CategoryItem>>()
    val filterKeysLiveData = MutableLiveData<FilterKeysResponse>()
    /**
     * Signals that filter keys were asked for with no categories; in that case no request is made.
     */
    val emptyCategoriesLiveData = MutableLiveData<Boolean>()

    /**
     * BaseViewModel's start() runs as soon as the model is built, before any fetch.
     */
    init {
        start()
    }

    /**
     * Each filter defaults to empty, which becomes an empty string on the use case, so a call with
     * no arguments asks for unfiltered offers in the default order.
     */
    fun getOffers(order: String = "", categories: Set<Int> = HashSet(), sizes: Set<Int> = HashSet(), colors: Set<String> = HashSet(), karats: Set<Int> = HashSet()) {
        startLoading()
        getOffersUseCase.order = order
        getOffersUseCase.categories = connectCategories(categories)
        getOffersUseCase.sizes = connectInts(sizes)
        getOffersUseCase.colors = connectStrings(colors)
        getOffersUseCase.karats = connectInts(karats)
        executeUseCase(getOffersUseCase)
    }

    private fun connectCategories(categories: Set<Int>): String {
        if (categories.isEmpty())
            return ""
        val strBuilder = StringBuilder()
        categories.forEach {
            strBuilder.append(it).append(',')
        }
        // Example: {3, 7} builds "3,7,"; the last comma is at index 3 and is deleted through the
        // end, leaving "3,7". The empty check above guarantees a comma exists.
        strBuilder.delete(strBuilder.lastIndexOf(','), strBuilder.length)
        return strBuilder.toString()
    }

    private fun connectInts(sizes: Set<Int>): String {
        if (sizes.isEmpty())
            return ""
        val strBuilder = StringBuilder()
        sizes.forEach {
            strBuilder.append(it).append(',')
        }
        strBuilder.delete(strBuilder.lastIndexOf(','), strBuilder.length)
        return strBuilder.toString()
    }

    /**
     * Same joining for strings; the set's iteration order decides the output order.
     */
    private fun connectStrings(colors: Set<String>): String {
        if (colors.isEmpty())
            return ""
        val strBuilder = StringBuilder()
        colors.forEach {
            strBuilder.append(it).append(',')
        }
        strBuilder.delete(strBuilder.lastIndexOf(','), strBuilder.length)
        return strBuilder.toString()
    }

    fun getCategories() {
        executeUseCase(categoriesUseCase)
    }

    fun getFilterKeys(categories: Set<Int>) {
        val categoriesSt = connectCategories(categories)
        if (categoriesSt.isEmpty())
            emptyCategoriesLiveData.value = true
        else {
            getFilterKeysUseCase.categories = categoriesSt
            executeUseCase(getFilterKeysUseCase)
        }
    }

    /**
     * Only the first element's type is checked, so a non-empty list of another type just clears
     * emptyListLiveData, and responses that are neither lists nor FilterKeysResponse are ignored.
     */
    override fun <M> onSuccess(response: M) {
        response.let {
            if (response is MutableList<*>) {
                if (response.size > 0) {
                    emptyListLiveData.value = false
                    if (response[0] is ProductCategory) {
                        stopLoading()
                        offersLiveData.value = response as MutableList<ProductCategory>
                    }
                    if (response[0] is CategoryItem)
                        categoriesLiveData.value = response as MutableList<CategoryItem>
                } else {
                    stopLoading()
                    emptyListLiveData.value = true
                }
            } else if (response is FilterKeysResponse)
                filterKeysLiveData.value = response
        }
    }

}
