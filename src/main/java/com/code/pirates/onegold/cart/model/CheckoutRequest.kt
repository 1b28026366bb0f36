/*
 * Checkout request body with civil ID front, back and number, contact name and phone, an address
 * and a cash value, each under its snake_case JSON key.
 */
package com.code.pirates.onegold.cart.model

import com.google.gson.annotations.SerializedName

/**
 * The address field goes out as address_id as a String, while CartRequest sends that key as an
 * Int.
 */
data class CheckoutRequest(
    @SerializedName("civil_id_front")
    var civilIdFront: String? = "",
    @SerializedName("civil_id_back")
    var civilIdBack: String? = "",
    @SerializedName("civil_id_number")
    var civilIdNumber: String? = "",
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("phone")
    var phone: String? = "",
    @SerializedName("address_id")
    var address: String? = "",
    @SerializedName("cash")
    var cash: Int? = 0
)
