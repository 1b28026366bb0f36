/*
 * Describes one shop as Gson reads it from JSON, including its nested list of categories and its
 * popup, so a single parse builds the whole object graph.
 */
package com.code.pirates.onegold.shop.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Gson fills these fields by reflection, and a JSON null overwrites the default with null, so
 * readers still check for null. isFavorite is a Boolean, while the home, search and delivery
 * markers are Int values.
 */
data class ShopDetails(
    @SerializedName("id")
    var id: Int? = 0,

    @SerializedName("name")
    var name: String? = "",

    @SerializedName("logo")
    var logoImagePath: String? = "",

    @SerializedName("ad_image")
    var adImagePath: String? = "",

    @SerializedName("shop_in_home")
    var shopInHome: Int? = 0,

    @SerializedName("ad_in_home")
    var adInHome: Int? = 0,

    @SerializedName("ad_in_search")
    var adInSearch: Int? = 0,

    @SerializedName("product_categories")
    var shopCategories: List<ShopCategory>? = ArrayList(),

    @SerializedName("is_favourite")
    var isFavorite: Boolean? = false,

    @SerializedName("is_free_delivery")
    var isFreeDelivery: Int? = 0,

    @SerializedName("popup")
    var popup: Popup? = Popup()


) : Serializable
