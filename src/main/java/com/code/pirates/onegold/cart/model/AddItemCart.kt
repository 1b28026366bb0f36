/*
 * Add-to-cart body with snake_case JSON names. Ids default to 0 and the engraved name defaults to
 * empty.
 */
package com.code.pirates.onegold.cart.model

import com.google.gson.annotations.SerializedName

data class AddItemCart(@SerializedName("product_id")  var productId: Int? = 0,
                       @SerializedName("product_size_id") var productSizeId: Int? = 0,
                       @SerializedName("engraved_name") var engravedName: String?= "")
