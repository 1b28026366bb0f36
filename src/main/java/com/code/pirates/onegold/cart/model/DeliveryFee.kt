/*
 * One shop's delivery fee from JSON. The fees value arrives as a String in fee, so it needs
 * parsing before any arithmetic.
 */
package com.code.pirates.onegold.cart.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeliveryFee(
    @SerializedName("shop_name")
    var shop_name: String? = "",
    @SerializedName("fees")
    var fee: String? = "",
) : Serializable
