/*
 * Gson model that reads only the message field of the response.
 */
package com.code.pirates.onegold.shop.model

import com.google.gson.annotations.SerializedName

data class RemoveShopFavoriteResponse (
    @SerializedName("message")
    var message: String? = ""
)
