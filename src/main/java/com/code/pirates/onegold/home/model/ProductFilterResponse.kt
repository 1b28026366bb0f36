/*
 * Gson fills this holder from a JSON body that carries a total_count and a products array of
 * ProductCategory entries.
 */
package com.code.pirates.onegold.home.model

import com.code.pirates.onegold.shop.model.ProductCategory
import com.google.gson.annotations.SerializedName

data class ProductFilterResponse(
        @SerializedName("total_count")
        var total_count: Int? = 0,
        @SerializedName("products")
        var products: List<ProductCategory>? = arrayListOf()
)
