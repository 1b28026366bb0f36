/*
 * Drives the cart screen: each public action validates its input where needed, starts loading,
 * stores its arguments on the matching use case and executes it. Every successful response comes
 * back through the single onSuccess callback, which picks the target LiveData by the response's
 * runtime type. The use cases are held as fields and changed in place, so their request fields
 * carry the values of the last call. Validation failures never reach a use case; they post a
 * string resource id to errorRequest instead.
 */
package com.code.pirates.onegold.cart.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseViewModel
import com.code.pirates.onegold.baselayer.SingleLiveEvent
import com.code.pirates.onegold.baselayer.UseCase
import com.code.pirates.onegold.cart.model.CartItem
import com.code.pirates.onegold.cart.model.CartRequest
import com.code.pirates.onegold.cart.model.CheckoutRequest
import com.code.pirates.onegold.cart.model.CheckoutResponse
import com.code.pirates.onegold.cart.model.CouponResponse
import com.code.pirates.onegold.cart.model.RemoveCartResponse
import com.code.pirates.onegold.cart.usecase.ApplyCouponUseCase
import com.code.pirates.onegold.cart.usecase.CheckoutUseCase
import com.code.pirates.onegold.cart.usecase.GetCartUseCase
import com.code.pirates.onegold.cart.usecase.RemoveItemCartUseCase
import com.code.pirates.onegold.cart.usecase.UpdateCartUseCase
import com.code.pirates.onegold.util.Utils

class CartViewModel constructor(
    @UseCase(R.id.GetCartUseCase)
    private val getCartUseCase: GetCartUseCase,
    @UseCase(R.id.RemoveItemCartUseCase)
    private val removeItemCartUseCase: RemoveItemCartUseCase,
    @UseCase(R.id.UpdateCartUseCase)
    private val updateCartUseCase: UpdateCartUseCase,
    @UseCase(R.id.ApplyCouponUseCase)
    private val applyCouponUseCase: ApplyCouponUseCase,
    @UseCase(R.id.CheckoutUseCase)
    private val checkoutUseCase: CheckoutUseCase
) : BaseViewModel() {

    /**
     * Emits true when the cart list comes back empty and false when it has items; cartLiveData is
     * emitted only in the non-empty case.
     */
    val emptyListLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val cartLiveData: SingleLiveEvent<List<CartItem>> = SingleLiveEvent()
    val updatedCartLiveData: SingleLiveEvent<CartItem> = SingleLiveEvent()
    /**
     * Carries the adapter position passed to removeItem, not anything from the server response.
     */
    val cartRemovedLiveData: SingleLiveEvent<Int> = SingleLiveEvent()
    val couponLiveData: MutableLiveData<CouponResponse?> = MutableLiveData()
    private val checkoutData = MutableLiveData<CheckoutResponse?>()
    private val errorRequest: MutableLiveData<Int> = MutableLiveData()
    private var isUpdateCart = false
    // Position of the item being removed, reported back once removal succeeds
    private var removedItemPosition = -1;
    init {

        start()

    }

    val checkoutLiveData : LiveData<CheckoutResponse?>
        get() = checkoutData
    val errorRequestData: LiveData<Int>
        get() = errorRequest

    fun getCart(cartRequest: CartRequest) {
        isUpdateCart = false
        startLoading()
        getCartUseCase.cartRequest = cartRequest
        executeUseCase(getCartUseCase)
    }

    /**
     * The position is kept in a single field and emitted when a RemoveCartResponse arrives, so it
     * reflects the most recent call.
     */
    fun removeItem(id: Int, position: Int) {
        removedItemPosition = position
        startLoading()
        removeItemCartUseCase.cartItemId = id
        executeUseCase(removeItemCartUseCase)
    }

    fun updateCart(cartId: Int, cartItems: CartItem) {
        isUpdateCart = true
        startLoading()
        updateCartUseCase.cartId = cartId
        updateCartUseCase.cartItems = cartItems
        executeUseCase(updateCartUseCase)
    }

    /**
     * Writes cartId into the use case's existing couponRequest instead of a new one; an empty code
     * posts empty_coupon_code and sends nothing.
     */
    fun applyCoupon(couponCode: String, cartId: Int) {
        if (checkCouponCode(couponCode)) {
            startLoading()
            applyCouponUseCase.couponCode = couponCode
            applyCouponUseCase.couponRequest.cartId = cartId
            executeUseCase(applyCouponUseCase)
        } else {
            errorRequest.value = R.string.empty_coupon_code
        }
    }

    private fun checkCouponCode(couponCode: String): Boolean {
        if (couponCode.isEmpty()) {
            return false
        }
        return true
    }

    /**
     * Nothing is sent unless every field passes isValidRequest, which has already posted the error
     * id on failure.
     */
    fun checkout(checkoutRequest: CheckoutRequest, termsChecked: Boolean) {

        if (isValidRequest(checkoutRequest , termsChecked)) {
            startLoading()
            checkoutUseCase.request = checkoutRequest
            executeUseCase(checkoutUseCase)
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, posting one message: civil id
     * present, passing Utils.isNumber and exactly 12 characters, then name, phone present and
     * passing both Utils checks, address, and last the terms box. For example, a civil id of 11
     * characters that passes Utils.isNumber posts invalid_civil_id even if the name is also empty.
     */
    private fun isValidRequest(request: CheckoutRequest, termsChecked: Boolean): Boolean {
        if (request.civilIdNumber.isNullOrEmpty()) {
            errorRequest.value = R.string.empty_civil_id
            return false
        } else if (!Utils.isNumber(request.civilIdNumber!!)) {
            errorRequest.value = R.string.invalid_civil_id
            return false
        } else if (request.civilIdNumber?.length != 12) {
            errorRequest.value = R.string.invalid_civil_id
            return false
        } else if (request.name.isNullOrEmpty()) {
            errorRequest.value = R.string.empty_name
            return false
        } else if (request.phone.isNullOrEmpty())  {
            errorRequest.value = R.string.empty_mobile
            return false
        } else if (!Utils.isNumber(request.phone!!)) {
            errorRequest.value = R.string.invalid_mobile
            return false
        } else if (!Utils.isValidPhoneNumber(request.phone!!)) {
            errorRequest.value = R.string.invalid_mobile
            return false
        } else if (request.address.isNullOrEmpty()) {
            errorRequest.value = R.string.empty_address
            return false
        } else if (!termsChecked) {
            errorRequest.value = R.string.check_terms_conditions
            return false
        }

        return true
    }

    /**
     * One callback serves all five use cases, so the branch is chosen by runtime type; each
     * matched branch stops loading before emitting.
     */
    override fun <M> onSuccess(response: M) {
        // Generic erasure means only the first element is checked before the unchecked cast; a
        // non-empty list whose first item is not a CartItem stops loading and emits false on
        // emptyListLiveData but no cart.
        if (response is List<*>) {
            if (response.size > 0) {
                stopLoading()
                emptyListLiveData.value = false
                if (response[0] is CartItem) {
                    cartLiveData.value = response as List<CartItem>
                }
            } else {
                stopLoading()
                emptyListLiveData.value = true
            }

        } else if (response is CartItem) {
            stopLoading()
            updatedCartLiveData.value = response
        } else if (response is RemoveCartResponse) {
            stopLoading()
            // The response body is not read; the position saved by removeItem is emitted.
            cartRemovedLiveData.value = removedItemPosition
        } else if (response is CouponResponse) {
            stopLoading()
            couponLiveData.value = response
        } else if (response is CheckoutResponse) {
            stopLoading()
            checkoutData.value = response
        }
    }
}
