/*
 * Wrapper for the products list that getHomeCategoryProducts returns.
 */
package com.code.pirates.onegold.shop.model

import com.google.gson.annotations.SerializedName

data class HomeCategoryProductsResponse(

    @SerializedName("products")
    var products: List<ProductHomeCategory>? = ArrayList()

)
