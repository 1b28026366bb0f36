/*
 * Loads jewelry categories and ads through two use cases and publishes them, with an empty flag
 * for each, as LiveData. Both results come back through the single onSuccess callback, which tells
 * them apart by the type of the first list element. It records which kind had data, stores the
 * list, and then calls checkCount to stop loading and refresh both empty flags. Only getCategories
 * starts the loading indicator.
 */
package com.code.pirates.onegold.goldsjewelery.viewmodel

import androidx.lifecycle.MutableLiveData
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseViewModel
import com.code.pirates.onegold.baselayer.UseCase
import com.code.pirates.onegold.goldsjewelery.model.CategoryItem
import com.code.pirates.onegold.goldsjewelery.usecase.CategoriesAdsUseCase
import com.code.pirates.onegold.goldsjewelery.usecase.CategoriesUseCase
import com.code.pirates.onegold.home.model.AdsItem

class JewelryViewModel(
    @field:UseCase(R.id.CategoriesUseCase) private val categoriesUseCase: CategoriesUseCase,
    @field:UseCase(R.id.CategoriesAdsUseCase) private val categoriesAdsUseCase: CategoriesAdsUseCase
) : BaseViewModel() {

    val emptyCategories = MutableLiveData<Boolean>()
    val emptyAds = MutableLiveData<Boolean>()
    val categoriesLiveData = MutableLiveData<List<CategoryItem>>()
    val adsListData = MutableLiveData<List<AdsItem>>()

    /**
     * Only ever incremented inside checkCount's else branch, which is never reached because the
     * value stays 0.
     */
    private var countAPI = 0
    private var hasCategories = false
    private var hasAds = false

    init {
        start()
    }

    fun getCategories() {
        startLoading()
        executeUseCase(categoriesUseCase)
    }

    fun getAds() {
        executeUseCase(categoriesAdsUseCase)
    }

    /**
     * A result that is not a List is ignored. An empty list cannot be matched to either use case,
     * so it only triggers checkCount and sets no has flag.
     */
    override fun <M> onSuccess(response: M) {
        if (response is List<*>) {
            if (response.size > 0) {
                if (response[0] is CategoryItem) {
                    hasCategories = true
                    @Suppress("UNCHECKED_CAST")
                    categoriesLiveData.value = response as List<CategoryItem>
                    checkCount()
                } else if (response[0] is AdsItem) {
                    hasAds = true
                    @Suppress("UNCHECKED_CAST")
                    adsListData.value = response as List<AdsItem>
                    checkCount()
                }
            } else
                checkCount()
        }
    }

    /**
     * Because countAPI is 0, every call takes the first branch. If the categories arrive first
     * with items, emptyCategories becomes false and emptyAds true. When the ads arrive later, a
     * second call sets emptyAds to false.
     */
    private fun checkCount() {
        if (countAPI == 0) {
            countAPI = 0
            stopLoading()
            emptyAds.value = !hasAds
            emptyCategories.value = !hasCategories
        } else countAPI++
    }
}
