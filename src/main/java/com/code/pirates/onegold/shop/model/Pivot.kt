/*
 * Serializable group of quantity, weight, price and discount values. Each is nullable and defaults
 * to zero, so an instance can be passed through Java serialization.
 */
package com.code.pirates.onegold.shop.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Pivot (

    @SerializedName("quantity") var quantity : Int? = 0,
    @SerializedName("weight") var weight : Float? = 0F,
    @SerializedName("price") var price : Double? = 0.0,
    @SerializedName("discount") var discount : Double? = 0.0

) :Serializable
