/*
 * Models one size option with its stock quantity, weight, price and discount, parsed from JSON by
 * Gson.
 */
package com.code.pirates.onegold.shop.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Price and discount are Double and weight is Float. Nothing here applies the discount to the
 * price.
 */
data class Size(
    @SerializedName("id")
    var id: Int ? = 0,

    @SerializedName("size")
    var size: Int? = 0,

    @SerializedName("quantity")
    var quantity: Int ? = 0,

    @SerializedName("weight")
    var weight: Float ? = 0F,

    @SerializedName("price")
    var price: Double ? = 0.0,

    @SerializedName("discount")
    var discount: Double ? = 0.0

) : Serializable
