/*
 * Gson model of one gold price, with name and value both strings.
 */
package com.code.pirates.onegold.home.model

import com.google.gson.annotations.SerializedName

data class GoldPricesItem(
    @SerializedName("name") var name: String? = "",
    @SerializedName("value") var value: String? = ""
)
