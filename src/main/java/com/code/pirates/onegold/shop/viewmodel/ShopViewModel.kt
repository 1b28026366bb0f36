/*
 * Drives the shop, category, product, favorite, cart, filter and guest-registration screens by
 * writing request parameters onto injected use case objects and running them with executeUseCase
 * from BaseViewModel. Most request methods call startLoading, set fields on their use case, then
 * execute it. Results come back through the overridden onSuccess, which picks a branch by the
 * runtime type of the response and posts it into a matching LiveData or SingleLiveEvent, usually
 * after stopLoading. Filter sets are flattened to comma-joined strings before being handed over.
 * The use case instances hold their parameters between calls, so each request method overwrites
 * every field it uses before executing.
 */
package com.code.pirates.onegold.shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseViewModel
import com.code.pirates.onegold.baselayer.SingleLiveEvent
import com.code.pirates.onegold.baselayer.UseCase
import com.code.pirates.onegold.cart.model.AddItemCart
import com.code.pirates.onegold.cart.model.AddItemCartResponse
import com.code.pirates.onegold.cart.model.ClearCartResponse
import com.code.pirates.onegold.cart.usecase.AddItemCartUseCase
import com.code.pirates.onegold.favorites.usecase.GetProductsFavoriteUseCase
import com.code.pirates.onegold.goldsjewelery.usecase.GetCategoryProductsUseCase
import com.code.pirates.onegold.registration.UserType
import com.code.pirates.onegold.registration.model.RegisterResponse
import com.code.pirates.onegold.registration.model.User
import com.code.pirates.onegold.registration.usecase.RegisterUseCase
import com.code.pirates.onegold.shop.model.FilterKeysResponse
import com.code.pirates.onegold.shop.model.HomeCategoryProductsResponse
import com.code.pirates.onegold.shop.model.ProductBySizeRequest
import com.code.pirates.onegold.shop.model.ProductCategory
import com.code.pirates.onegold.shop.model.ProductFavoriteResponse
import com.code.pirates.onegold.shop.model.RemoveProductFavoriteResponse
import com.code.pirates.onegold.shop.model.RemoveShopFavoriteResponse
import com.code.pirates.onegold.shop.model.ShopDetails
import com.code.pirates.onegold.shop.model.ShopFavoriteResponse
import com.code.pirates.onegold.shop.usecase.AddProductFavoriteUseCase
import com.code.pirates.onegold.shop.usecase.AddShopFavoriteUseCase
import com.code.pirates.onegold.shop.usecase.ClearCartUseCase
import com.code.pirates.onegold.shop.usecase.GetCategoryItemsUseCase
import com.code.pirates.onegold.shop.usecase.GetFilterKeysUseCase
import com.code.pirates.onegold.shop.usecase.GetProductBySizeUseCase
import com.code.pirates.onegold.shop.usecase.HomeCategoryProductsUseCase
import com.code.pirates.onegold.shop.usecase.ProductDetailsUseCase
import com.code.pirates.onegold.shop.usecase.RemoveProductFavoriteUseCase
import com.code.pirates.onegold.shop.usecase.RemoveShopFavoriteUseCase
import com.code.pirates.onegold.shop.usecase.ShopDetailsUseCase
import com.code.pirates.onegold.util.SharedPrefManager

/**
 * Each use case is received through the constructor with a UseCase annotation on its backing
 * field, carrying an R.id value as its key.
 */
class ShopViewModel(
    @field:UseCase(R.id.ShopDetailsUseCase)
    private val shopDetailsUseCase: ShopDetailsUseCase,
    @field:UseCase(R.id.GetCategoryItemsUseCase)
    private val categoryItemsUseCase: GetCategoryItemsUseCase,
    @field:UseCase(R.id.ProductDetailsUseCase)
    private val productDetailsUseCase: ProductDetailsUseCase,
    @field:UseCase(R.id.GetCategoryProductsUseCase)
    private val categoryProductsUseCase: GetCategoryProductsUseCase,
    @field:UseCase(R.id.AddShopFavoriteUseCase)
    private val addShopFavoriteUseCase: AddShopFavoriteUseCase,
    @field:UseCase(R.id.RemoveShopFavoriteUseCase)
    private val removeShopFavoriteUseCase: RemoveShopFavoriteUseCase,
    @field:UseCase(R.id.AddProductFavoriteUseCase)
    private val addProductFavoriteUseCase: AddProductFavoriteUseCase,
    @field:UseCase(R.id.RemoveProductFavoriteUseCase)
    private val removeProductFavoriteUseCase: RemoveProductFavoriteUseCase,
    @field:UseCase(R.id.AddItemCartUseCase)
    private val addItemCartUseCase: AddItemCartUseCase,
    @field:UseCase(R.id.GetProductsFavoriteUseCase)
    private val favoriteProductsUseCase: GetProductsFavoriteUseCase,
    @field:UseCase(R.id.ClearCartUseCase)
    private val clearCartUseCase: ClearCartUseCase,
    @field:UseCase(R.id.GetFilterKeysUseCase)
    private val getFilterKeysUseCase: GetFilterKeysUseCase,
    @field:UseCase(R.id.RegisterUseCase)
    private val registerUseCase: RegisterUseCase,
    @field:UseCase(R.id.GetProductBySizeUseCase)
    private val productBySizeUseCase: GetProductBySizeUseCase,
    @field:UseCase(R.id.HomeCategoryProducts)
    private val homeCategoryProductsUseCase: HomeCategoryProductsUseCase
) : BaseViewModel() {

    val shopDetailsLiveData: MutableLiveData<ShopDetails> = MutableLiveData()

    // Set to true when the loaded shop's shopCategories is null or empty, and to false otherwise.
    val emptyCategories: MutableLiveData<Boolean> = MutableLiveData()

    val productsListLiveData: MutableLiveData<List<ProductCategory>> = MutableLiveData()

    val homeCategoryProductsLiveData: MutableLiveData<HomeCategoryProductsResponse> = MutableLiveData()

    val productDetailsLiveData: MutableLiveData<ProductCategory> = MutableLiveData()

    // Shared by the list branch and the home-category branch of onSuccess: true only for an empty
    // list response, false for a non-empty ProductCategory list or any
    // HomeCategoryProductsResponse.
    val emptyListLiveData: MutableLiveData<Boolean> = MutableLiveData()

    val shopFavoriteLiveData: MutableLiveData<ShopFavoriteResponse> = MutableLiveData()

    val removeShopLiveData: MutableLiveData<RemoveShopFavoriteResponse> = MutableLiveData()

    val productFavoriteLiveData: MutableLiveData<ProductFavoriteResponse> = MutableLiveData()

    val removeProductLiveData: MutableLiveData<RemoveProductFavoriteResponse> = MutableLiveData()

    val addItemCartLiveData = SingleLiveEvent<AddItemCartResponse>()

    // Carries a string resource id, such as R.string.error_choose_size, rather than message text.
    val errorCartRequest = SingleLiveEvent<Int>()

    val clearCartLiveData = SingleLiveEvent<ClearCartResponse>()

    val filterKeysLiveData: MutableLiveData<FilterKeysResponse> = MutableLiveData()

    // The mutable holder stays private, and registerLiveData exposes it to observers as read-only
    // LiveData.
    private val registerData: MutableLiveData<RegisterResponse> = MutableLiveData()
    val registerLiveData: LiveData<RegisterResponse>
        get() = registerData

    init {
        // start() runs once, at construction, before any request method can be called.
        start()
    }

    fun getShopDetails(shopId: Int) {
        startLoading()
        shopDetailsUseCase.shopId = shopId
        executeUseCase(shopDetailsUseCase)
    }

    // Shop-scoped overload. Overloads resolve by argument types: getCategoryProducts(5, 3) matches
    // only this one, with shopId 5 and categoryId 3, because the other overload would need a
    // String as its second argument.
    fun getCategoryProducts(
        shopId: Int,
        categoryId: Int,
        order: String = "",
        sizes: MutableSet<Int> = HashSet(),
        colors: MutableSet<String> = HashSet(),
        karats: MutableSet<Int> = HashSet()
    ) {
        startLoading()
        categoryItemsUseCase.shopId = shopId
        categoryItemsUseCase.categoryId = categoryId
        categoryItemsUseCase.order = order
        // Sizes {3, 7} become "3,7", and an empty set becomes "". Order follows the set's
        // iteration order, which a HashSet does not fix.
        categoryItemsUseCase.sizes = connectInts(sizes)
        categoryItemsUseCase.colors = connectStrings(colors)
        categoryItemsUseCase.karats = connectInts(karats)
        executeUseCase(categoryItemsUseCase)
    }

    fun getHomeCategoryProducts(categoryId: Int) {
        startLoading()
        homeCategoryProductsUseCase.categoryId = categoryId
        executeUseCase(homeCategoryProductsUseCase)
    }

    // Overload without a shop, backed by a different use case. A call with a single Int,
    // getCategoryProducts(4), can only resolve here.
    fun getCategoryProducts(
        categoryId: Int,
        order: String = "",
        sizes: MutableSet<Int> = HashSet(),
        colors: MutableSet<String> = HashSet(),
        karats: MutableSet<Int> = HashSet()
    ) {
        startLoading()
        categoryProductsUseCase.categoryId = categoryId
        categoryProductsUseCase.order = order
        categoryProductsUseCase.sizes = connectInts(sizes)
        categoryProductsUseCase.colors = connectStrings(colors)
        categoryProductsUseCase.karats = connectInts(karats)
        executeUseCase(categoryProductsUseCase)
    }

    fun getFavoriteProducts(
        categoryId: Int,
        order: String = "",
        sizes: MutableSet<Int> = HashSet(),
        colors: MutableSet<String> = HashSet(),
        karats: MutableSet<Int> = HashSet()
    ) {
        startLoading()
        favoriteProductsUseCase.categoryId = categoryId
        favoriteProductsUseCase.order = order
        favoriteProductsUseCase.sizes = connectInts(sizes)
        favoriteProductsUseCase.colors = connectStrings(colors)
        favoriteProductsUseCase.karats = connectInts(karats)
        executeUseCase(favoriteProductsUseCase)
    }

    // Joins the values into a comma-separated string without a trailing comma
    private fun connectInts(set: MutableSet<Int>): String {
        // The early return is required: with no comma present, lastIndexOf returns -1, and
        // StringBuilder.delete(-1, …) would throw StringIndexOutOfBoundsException.
        if (set.isEmpty()) return ""
        val connectStringBuilder = StringBuilder()
        set.forEach { num ->
            connectStringBuilder.append(num)
            connectStringBuilder.append(',')
        }
        // The last comma is always the one appended after the final value, so deleting from it to
        // the end removes only that trailing separator.
        connectStringBuilder.delete(connectStringBuilder.lastIndexOf(','), connectStringBuilder.length)
        return connectStringBuilder.toString()
    }

    // Same joining as connectInts but for strings; {"red", "white"} yields "red,white" or
    // "white,red", depending on set order.
    private fun connectStrings(set: MutableSet<String>): String {
        if (set.isEmpty()) return ""
        val connectStringBuilder = StringBuilder()
        set.forEach { value ->
            connectStringBuilder.append(value)
            connectStringBuilder.append(',')
        }

        // This remains correct when a value itself contains a comma, because the separator
        // appended last still sits after it.
        connectStringBuilder.delete(connectStringBuilder.lastIndexOf(','), connectStringBuilder.length)
        return connectStringBuilder.toString()
    }

    fun getProductDetails(productId: Int) {
        startLoading()
        productDetailsUseCase.productId = productId
        executeUseCase(productDetailsUseCase)
    }

    fun getProductBySize(request: ProductBySizeRequest) {
        startLoading()
        productBySizeUseCase.productBySizeRequest = request
        executeUseCase(productBySizeUseCase)
    }

    fun addShopFavorite(shopId: Int) {
        startLoading()
        // The request object on the use case is mutated in place. The "shop" type tag separates
        // this from product favorites, which reuse the same two fields.
        addShopFavoriteUseCase.favoriteRequest.favouriteId = shopId
        addShopFavoriteUseCase.favoriteRequest.favouriteType = "shop"
        executeUseCase(addShopFavoriteUseCase)
    }

    fun removeShopFavorite(shopId: Int) {
        startLoading()
        removeShopFavoriteUseCase.shopFavoriteRequest.favouriteId = shopId
        removeShopFavoriteUseCase.shopFavoriteRequest.favouriteType = "shop"
        executeUseCase(removeShopFavoriteUseCase)
    }

    fun addProductFavorite(productId: Int) {
        startLoading()
        addProductFavoriteUseCase.favoriteRequest.favouriteId = productId
        addProductFavoriteUseCase.favoriteRequest.favouriteType = "product"
        executeUseCase(addProductFavoriteUseCase)
    }

    fun removeProductFavorite(productId: Int) {
        startLoading()
        removeProductFavoriteUseCase.favoriteRequest.favouriteId = productId
        removeProductFavoriteUseCase.favoriteRequest.favouriteType = "product"
        executeUseCase(removeProductFavoriteUseCase)
    }

    fun addItemToCart(addRequest: AddItemCart) {
        // Invalid requests never reach the use case; isValidToCart has already posted the error
        // id.
        if (isValidToCart(addRequest)) {
            // Loading is started only if it is not already running, so a caller that began loading
            // earlier does not start it twice.
            if (!loadingIndicator.isLoading) startLoading()
            addItemCartUseCase.addRequest = addRequest
            executeUseCase(addItemCartUseCase)

        } else if (loadingIndicator.isLoading) stopLoading()
    }

    // A size id of 0 means no size has been chosen yet
    private fun isValidToCart(addRequest: AddItemCart): Boolean = when {
        // For example, productSizeId 0 posts R.string.error_choose_size and returns false; any
        // non-zero size id passes.
        addRequest.productSizeId == 0 -> {
            errorCartRequest.value = R.string.error_choose_size
            false
        }
        else -> true
    }

    fun clearCart() {
        startLoading()
        executeUseCase(clearCartUseCase)
    }

    fun getFilterKeys(category: String) {
        // No startLoading here, and the FilterKeysResponse branch of onSuccess does not call
        // stopLoading either.
        getFilterKeysUseCase.categories = category
        executeUseCase(getFilterKeysUseCase)
    }

    fun registerUserGuest() {
        startLoading()
        // A fresh User whose only field set here is the guest type value.
        val user = User()
        user.type = UserType.GUEST.value
        registerUseCase.user = user
        executeUseCase(registerUseCase)
    }

    override fun <M> onSuccess(response: M) {
        // List responses are matched by checking only the first element's type, and the whole list
        // is then cast. A non-empty list whose first item is not a ProductCategory falls through
        // without posting anything.
        if (response is List<*>) {
            if (response.size > 0) {
                if (response[0] is ProductCategory) {
                    stopLoading()
                    emptyListLiveData.value = false
                    productsListLiveData.value = (response as List<ProductCategory>)
                }
            } else {
                // An empty list sets the empty flag but leaves productsListLiveData unchanged, so
                // observers keep the previous list.
                stopLoading()
                emptyListLiveData.value = true
            }
        } else if (response is ShopDetails) {
            stopLoading()
            // Set before shopDetailsLiveData, so observers of the flag are notified before
            // observers of the details.
            emptyCategories.value = response.shopCategories.isNullOrEmpty()

            shopDetailsLiveData.value = response

        } else if (response is ProductCategory) {
            stopLoading()
            productDetailsLiveData.value = response

        } else if (response is ShopFavoriteResponse) {
            stopLoading()
            shopFavoriteLiveData.value = response

        } else if (response is RemoveShopFavoriteResponse) {
            stopLoading()
            removeShopLiveData.value = response

        } else if (response is ProductFavoriteResponse) {
            stopLoading()
            productFavoriteLiveData.value = response

        } else if (response is RemoveProductFavoriteResponse) {
            stopLoading()
            removeProductLiveData.value = response

        } else if (response is AddItemCartResponse) {
            stopLoading()
            addItemCartLiveData.value = response

        } else if (response is ClearCartResponse) {
            stopLoading()
            clearCartLiveData.value = response

        } else if (response is FilterKeysResponse) {
            // Posted without touching the loading indicator, which matches getFilterKeys never
            // starting it.
            filterKeysLiveData.value = response

        } else if (response is RegisterResponse) {
            // Preferences are written before registerData is posted, so observers that read
            // SharedPrefManager already see the new values.
            updateShared(response)
            registerData.value = response

        } else if (response is HomeCategoryProductsResponse) {
            stopLoading()
            // Set to false even when the response holds no products, because the response's
            // contents are not inspected.
            emptyListLiveData.value = false
            homeCategoryProductsLiveData.value = response
        }
    }

    private fun updateShared(user: RegisterResponse) {
        // The user id is written only when the response carries one. The type is written as the
        // guest value unconditionally, matching registerUserGuest, the only register request in
        // this class.
        if (user.id != null)
            SharedPrefManager.write("PREF_USER_ID", user.id!!)
        SharedPrefManager.write("PREF_USER_TYPE", UserType.GUEST.value)
    }
}
