/*
 * Holds one cart line as Gson reads it from JSON. It is Serializable, so a whole item, including
 * its nested product, can go through Java serialization.
 */
package com.code.pirates.onegold.cart.model

import com.code.pirates.onegold.shop.model.ProductCategory
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is nullable and has a default, so JSON keys that are missing keep those defaults.
 * Because address and fullLine have no SerializedName, they map to keys spelled exactly as the
 * field names.
 */
data class CartItemDetails(
    @SerializedName("id")
    var id: Int? = 0,
    @SerializedName("cart_id")
    var cartId: Int? = 0,
    @SerializedName("product")
    var product: ProductCategory? = ProductCategory(),
    @SerializedName("product_size_id")
    var productSizeId: Int? = 0,
    @SerializedName("quantity")
    var quantity: Int? = 0,
    @SerializedName("price")
    var price: Double? = 0.0,
    @SerializedName("status")
    var status: String? = "",
    @SerializedName("engraved_name")
    var engravedName: String? = "",
    var address: String? = "",
    var fullLine: Boolean? = false
) : Serializable
