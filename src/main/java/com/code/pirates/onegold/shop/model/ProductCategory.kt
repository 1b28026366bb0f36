/*
 * Holds one product decoded by Gson from JSON keyed by the @SerializedName values, with its shop,
 * category, sizes, images, pricing and popup. Every field is nullable but has a default. Because
 * all parameters have defaults, Kotlin generates a no-arg constructor, so Gson keeps the defaults
 * for keys that are absent. An explicit JSON null still yields null.
 */
package com.code.pirates.onegold.shop.model

import com.code.pirates.onegold.goldsjewelery.model.CategoryItem
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * This is a plain class, not a data class, so equals compares identity. Java serialization works
 * only if ShopDetails, CategoryItem, Size and Popup are serializable too. Flags such as has_size
 * and is_free_delivery are Int, while is_favourite is Boolean.
 */
class ProductCategory (


    @SerializedName("id")
    var id: Int? = 0,

    @SerializedName("shop")
    var shop: ShopDetails? = ShopDetails(),

    @SerializedName("product_category_id")
    var productCategoryId: Int? = 0,

    @SerializedName("product_category")
    var productCategory: CategoryItem? = CategoryItem(),

    @SerializedName("name")
    var name: String? = "",

    @SerializedName("description")
    var description: String? = "",

    @SerializedName("sizes")
    var sizes: List<Size>? = arrayListOf(),

    @SerializedName("ad_image")
    var adImage: String? = "",

    @SerializedName("images")
    var imagePaths: List<String>? = arrayListOf(),

    @SerializedName("price")
    var price: Double? = 0.0,

    @SerializedName("sale_price")
    var salePrice: Double? = 0.0,

    @SerializedName("discount")
    var discount: Float? = 0f,

    @SerializedName("gold")
    var gold: String? = "",

    @SerializedName("karat")
    var karat: Int? = 0,

    @SerializedName("weight")
    var weight: Float? = 0f,

    @SerializedName("stone")
    var stone: String? = "",

    @SerializedName("ad_in_home")
    var adInHome: Int? = 0,

    @SerializedName("ad_in_search")
    var adInSearch: Int? = 0,

    @SerializedName("quantity")
    var quantity: Int? = 0,

    @SerializedName("is_favourite")
    var isFavorite: Boolean? = false,

    @SerializedName("has_check_size")
    var hasCheckSize: Int? = 0,

    @SerializedName("has_size")
    var hasSize: Int? = 0,

    @SerializedName("is_free_delivery")
    var isFreeDelivery: Int? = 0,

    @SerializedName("popup")
    var popup: Popup? = Popup(),

) : Serializable
