/*
 * Wraps the single message field that Gson parses from a JSON response.
 */
package com.code.pirates.onegold.shop.model

import com.google.gson.annotations.SerializedName

data class ShopFavoriteResponse(
    @SerializedName("message")
    var message: String? = ""
)
