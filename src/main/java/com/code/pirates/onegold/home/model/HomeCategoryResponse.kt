/*
 * Wraps the product_categories array and defaults to an empty list when that key is absent.
 */
package com.code.pirates.onegold.home.model

import com.google.gson.annotations.SerializedName

data class HomeCategoryResponse(
    @SerializedName("product_categories") var homeCategories: List<HomeCategory>? = ArrayList()
)
