/*
 * Gson model of a category with separate _en and _ar name and description text, an ad image and
 * its sizes.
 */
package com.code.pirates.onegold.shop.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The sizes property reads the product_sizes key, not sizes, and is_free_delivery stays an Int as
 * in the JSON.
 */
class ProductHomeCategory (

    @SerializedName("id")
    var id: Int? = 0,

    @SerializedName("name_en")
    var nameEn: String? = "",

    @SerializedName("name_ar")
    var nameAr: String? = "",

    @SerializedName("description_ar")
    var descriptionAr: String? = "",

    @SerializedName("description_en")
    var descriptionEn: String? = "",

    @SerializedName("ad_image")
    var adImage: String? = "",

    @SerializedName("product_sizes")
    var sizes: List<ProductHomeCategorySize>? = arrayListOf(),

    @SerializedName("is_free_delivery")
    var isFreeDelivery: Int? = 0,

    ) : Serializable
