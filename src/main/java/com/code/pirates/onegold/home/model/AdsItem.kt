/*
 * Gson model for one home ad. Defaults fill fields missing from the JSON, but explicit nulls stay
 * null.
 */
package com.code.pirates.onegold.home.model

import com.google.gson.annotations.SerializedName

data class AdsItem(
    @SerializedName("id") var id: Int? = 0,
    @SerializedName("name") var name: String? = "",
    @SerializedName("ad_image") var adImage: String? = "",
    @SerializedName("is_shop") var isShop: Boolean? = false
)
