/*
 * Drives the home screen: each public method runs one use case through executeUseCase, and the
 * overridden onSuccess routes each result by payload type into its own LiveData. The shared
 * counter countAPIs tallies responses from ads, shops, gold prices, categories and product
 * filters. When the tally equals APIS_COUNT, loading stops and the counter resets. Loading is
 * started only in getAds, or in getGoldPrice when APIS_COUNT is 1, so a caller that changes which
 * requests it fires should set APIS_COUNT first. Update checks never touch the counter.
 */
package com.code.pirates.onegold.home.viewmodel

import androidx.lifecycle.MutableLiveData

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseViewModel
import com.code.pirates.onegold.baselayer.UseCase
import com.code.pirates.onegold.home.model.AdsItem
import com.code.pirates.onegold.home.model.GoldPricesItem
import com.code.pirates.onegold.home.model.HomeCategoryResponse
import com.code.pirates.onegold.home.model.ProductFilterResponse
import com.code.pirates.onegold.home.model.ShopItem
import com.code.pirates.onegold.home.usecase.AdsHomeUseCase
import com.code.pirates.onegold.home.usecase.CheckForUpdateUseCase
import com.code.pirates.onegold.home.usecase.GetGoldPriceUseCase
import com.code.pirates.onegold.home.usecase.HomeCategoriesUseCase
import com.code.pirates.onegold.home.usecase.ProductFilterUseCase
import com.code.pirates.onegold.home.usecase.ShopHomeUseCase
import com.code.pirates.onegold.splash.model.UpdateResponse

class HomeViewModel(
    @UseCase(R.id.AdsHomeUseCase)
    private val adsHomeUseCase: AdsHomeUseCase,
    @UseCase(R.id.ShopHomeUseCase)
    private val shopHomeUseCase: ShopHomeUseCase,
    @UseCase(R.id.GetGoldPriceUseCase)
    private val getGoldPriceUseCase: GetGoldPriceUseCase,
    @UseCase(R.id.GetHomeCategories)
    private val homeCategoriesUseCase: HomeCategoriesUseCase,
    @UseCase(R.id.CheckForUpdate)
    private val checkForUpdateUseCase: CheckForUpdateUseCase,
    @UseCase(R.id.ProductFilterUseCase)
    private val productFilterUseCase: ProductFilterUseCase

) : BaseViewModel() {

    val adsLiveData = MutableLiveData<List<AdsItem>>()

    val shopsLiveData = MutableLiveData<List<ShopItem>>()

    val goldPriceData = MutableLiveData<List<GoldPricesItem>>()

    val homeCategoryData = MutableLiveData<HomeCategoryResponse>()

    val productFilterData = MutableLiveData<ProductFilterResponse>()

    // Loading stops once APIS_COUNT responses have arrived
    private var countAPIs = 0

    /**
     * Counted responses needed to end one loading cycle, 3 by default. The check is for equality,
     * so extra responses carry over: with 3, a fourth response leaves countAPIs at 1. If this is
     * set below the current countAPIs during a cycle, equality is never reached and loading is not
     * stopped.
     */
    var APIS_COUNT = 3

    val updateLiveData = MutableLiveData<UpdateResponse>()

    init {

        // start() is inherited from BaseViewModel and runs once on construction, before any
        // request method can be called.
        start()
    }

    fun getAds() {
        // Only this call, and getGoldPrice when APIS_COUNT is 1, start loading; shops, categories
        // and filters count toward a cycle that one of those has already opened.
        startLoading()
        executeUseCase(adsHomeUseCase)
    }

    fun getShops() {
        executeUseCase(shopHomeUseCase)
    }

    fun getGoldPrice() {
        if (APIS_COUNT == 1) {
            startLoading()
        }

        executeUseCase(getGoldPriceUseCase)
    }

    fun getHomeCategories() {
        executeUseCase(homeCategoriesUseCase)
    }

    fun checkForUpdate(version : String) {
        // The version has to be stored on the shared use case before execution, because
        // buildUseCase reads the field and not an argument.
        checkForUpdateUseCase.version = version
        executeUseCase(checkForUpdateUseCase)
    }

    fun getProductFilter(order : String = "",
        sizes : Set<Int> = hashSetOf(),
        colors : Set<String> = hashSetOf(),
                         karats : Set<Int> = hashSetOf(),
                         categoryId : Int = 0, name : String = "", offset: Int, limit: Int) {

        // The use case instance is reused, so every field is overwritten on each call; an omitted
        // argument resets to its default instead of keeping the previous query's value.
        productFilterUseCase.order = order
        // Sets become comma-separated strings, for example {3, 7} becomes "3,7"; the set's
        // iteration order decides the order of the values.
        productFilterUseCase.sizes = connectInts(sizes)
        productFilterUseCase.colors = connectStrings(colors)
        productFilterUseCase.karats = connectInts(karats)
        productFilterUseCase.categoryId = categoryId
        productFilterUseCase.name = name
        productFilterUseCase.offset = offset
        productFilterUseCase.limit = limit

        executeUseCase(productFilterUseCase)
    }

    /**
     * Appends every value followed by a comma and then trims the tail, so {1, 2} gives "1,2," and
     * then "1,2". Empty input returns "" early, because lastIndexOf would return -1 and delete
     * would throw.
     */
    private fun connectInts(ints: Set<Int>):String{
        if (ints.isEmpty()){
            return ""
        }
        val builder = StringBuilder()
        ints.forEach {
            builder.append(it).append(',')
        }

        // The last comma is always the trailing one appended in the loop, so only that comma is
        // removed.
        builder.delete(builder.lastIndexOf(','), builder.length)

        return builder.toString()
    }

    /**
     * Joins strings the same way connectInts joins numbers, including the early return on an empty
     * set.
     */
    private fun connectStrings(strings: Set<String>) : String {
        if (strings.isEmpty()){
            return ""
        }
        val builder = StringBuilder()
        strings.forEach {
            builder.append(it).append(',')
        }

        builder.delete(builder.lastIndexOf(','), builder.length)

        return builder.toString()
    }

    /**
     * Routes by payload type. A list is routed by its first element, so an empty list updates
     * nothing, but it is counted so that the loading cycle still ends.
     */
    override fun <M> onSuccess(response: M) {
        if (response is List<*>) {
            if (response.size > 0) {
                // A non-empty list whose first element is none of these three types matches no
                // branch and is not counted, so it does not advance the loading cycle.
                when {
                    // Each branch counts its response and may stop loading before it sets its
                    // LiveData, so observers see loading already off when the data arrives.
                    response[0] is AdsItem -> {
                        countAPIs++
                        if (countAPIs == APIS_COUNT) {
                            countAPIs = 0
                            stopLoading()
                        }
                        // This cast is unchecked: the whole list is taken as AdsItem because its
                        // first element is one.
                        adsLiveData.value = response as List<AdsItem>
                    }
                    response[0] is ShopItem -> {
                        countAPIs++
                        if (countAPIs == APIS_COUNT) {
                            countAPIs = 0
                            stopLoading()
                        }
                        shopsLiveData.value = response as List<ShopItem>
                    }
                    response[0] is GoldPricesItem -> {
                        // With APIS_COUNT at 1, this stops loading, and the check below stops it a
                        // second time: countAPIs goes from 0 to 1, equals 1, and resets to 0.
                        if (APIS_COUNT == 1) stopLoading()
                        countAPIs++
                        if (countAPIs == APIS_COUNT) {
                            countAPIs = 0
                            stopLoading()
                        }
                        goldPriceData.value = response as List<GoldPricesItem>
                    }
                }
            } else {
                countAPIs++
                if (countAPIs == APIS_COUNT) {
                    countAPIs = 0
                    stopLoading()
                }
            }
        } else {
            // Category and product-filter responses count toward the same cycle as the list
            // payloads.
            if (response is HomeCategoryResponse) {
                countAPIs++
                if (countAPIs == APIS_COUNT) {
                    countAPIs = 0
                    stopLoading()
                }
                homeCategoryData.value = response
            } else if (response is UpdateResponse) {
                // Update responses are not counted, so they never end or delay a loading cycle.
                updateLiveData.value = response
            } else if (response is ProductFilterResponse) {
                countAPIs++
                if (countAPIs == APIS_COUNT) {
                    countAPIs = 0
                    stopLoading()
                }
                productFilterData.value = response
            }
        }
    }
}
