/*
 * Body for getProductBySize; the property size is sent under the JSON key size_id.
 */
package com.code.pirates.onegold.shop.model

import com.google.gson.annotations.SerializedName

data class ProductBySizeRequest(

    @SerializedName("product_id")
    var productId: Int? = 0,

    @SerializedName("size_id")
    var size: Int? = 0
)
