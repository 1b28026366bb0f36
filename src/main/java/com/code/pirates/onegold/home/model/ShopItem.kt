/*
 * Gson maps a shop's JSON object onto this holder, renaming snake_case keys such as logo, ad_image
 * and is_favourite to camelCase properties.
 */
package com.code.pirates.onegold.home.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; keys absent from
 * the JSON keep their defaults, while an explicit JSON null still sets null.
 */
data class ShopItem(
        @SerializedName("id")
        var id: Int? = 0,
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("logo")
        var logoImage: String? = "",
        @SerializedName("ad_image")
        var adImage: String? = "",
        @SerializedName("shop_in_home")
        var shopInHome: Int? = 0,
        @SerializedName("ad_in_home")
        var adInHome: Int? = 0,
        @SerializedName("ad_in_search")
        var adInSearch: Int? = null,
        @SerializedName("is_favourite")
        var isFavorite: Boolean? = null)
