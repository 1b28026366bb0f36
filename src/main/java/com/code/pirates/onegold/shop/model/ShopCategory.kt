/*
 * Holds one shop category as Gson reads it from JSON, made Serializable so instances can be passed
 * whole.
 */
package com.code.pirates.onegold.shop.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A JSON null replaces a default with null, so callers still need null checks.
 */
data class ShopCategory(
    @SerializedName("id")
    var id: Int ? = 0,

    @SerializedName("name")
    var name: String? = "",

    @SerializedName("image")
    var imagePath: String? = "",

    @SerializedName("is_free_delivery")
    var isFreeDelivery: Int ? = 0
) : Serializable
