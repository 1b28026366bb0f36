/*
 * Checks a shop registration request one field at a time and, if every check passes, runs the
 * registration use case and publishes the server's reply. A failed check posts a string resource
 * id to invalidRegisterShop and nothing is sent. A passing check starts loading, stores the
 * request on the use case instance and executes it. onSuccess later stops loading and posts the
 * response to registerShopLiveData.
 */
package com.code.pirates.onegold.shopregistration.viewmodel

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseViewModel
import com.code.pirates.onegold.baselayer.UseCase
import com.code.pirates.onegold.shopregistration.model.RegisterShopRequest
import com.code.pirates.onegold.shopregistration.model.RegisterShopResponse
import com.code.pirates.onegold.shopregistration.usecase.RegisterShopUseCase
import com.code.pirates.onegold.util.Utils

class ShopRegistrationViewModel(
    @field:UseCase(R.id.RegisterShopUseCase)
    private val registerShopUseCase: RegisterShopUseCase
) : BaseViewModel() {

    val registerShopLiveData = MutableLiveData<RegisterShopResponse>()

    val invalidRegisterShop = MutableLiveData<Int>()

    init {
        start()
    }

    fun registerShop(shopRequest: RegisterShopRequest) {

        if (isValidShop(shopRequest)) {
            startLoading()

            // The request must be assigned before executeUseCase, since buildUseCase reads it from
            // the lateinit field.
            registerShopUseCase.shopRequest = shopRequest
            executeUseCase(registerShopUseCase)
        }
    }

    /**
     * Checks run in a fixed order: name, owner name, civil id, email, mobile, phone. Only the
     * first failure is reported. For example, an empty name together with a malformed email posts
     * only empty_shop_name.
     */
    private fun isValidShop(shop: RegisterShopRequest): Boolean {

        if (shop.name.isNullOrEmpty()) {
            invalidRegisterShop.value = R.string.empty_shop_name
            return false
        } else if (shop.ownerName.isNullOrEmpty()) {
            invalidRegisterShop.value = R.string.empty_shop_owner_name
            return false
        } else if (shop.civilId.isNullOrEmpty()) {
            invalidRegisterShop.value = R.string.empty_civil_id
            return false
        } else if (!checkCivilId(shop.civilId!!)) {
            invalidRegisterShop.value = R.string.invalid_civil_id
            return false
        } else if (shop.email.isNullOrEmpty()) {
            invalidRegisterShop.value = R.string.empty_email
            return false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(shop.email!!).matches()) {
            invalidRegisterShop.value = R.string.invalid_email
            return false
        } else if (shop.mobile.isNullOrEmpty()) {
            invalidRegisterShop.value = R.string.empty_mobile
            return false
        } else if (!Utils.isValidPhoneNumber(shop.mobile!!)) {
            invalidRegisterShop.value = R.string.invalid_mobile
            return false
        }else if (shop.phone.isNullOrEmpty()) {
            invalidRegisterShop.value = R.string.empty_phone
            return false
        } else if (!Utils.isValidPhoneNumber(shop.phone!!)) {
            invalidRegisterShop.value = R.string.invalid_phone_number
            return false
        }

        return true
    }

    // A civil id is valid when it is numeric and exactly 12 characters long
    private fun checkCivilId(number: String): Boolean {
        return Utils.isNumber(number) && number.length == 12
    }

    /**
     * Responses of any other type are ignored, so loading is stopped here only for a
     * RegisterShopResponse.
     */
    override fun <M> onSuccess(response: M) {

        if (response is RegisterShopResponse) {
            stopLoading()
            registerShopLiveData.value = response
        }
    }
}
