/*
 * Gson model of one size entry; as a data class, its equality compares id, size and pivot.
 */
package com.code.pirates.onegold.shop.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProductHomeCategorySize(

    @SerializedName("id")
    var id: Int? = 0,

    @SerializedName("size")
    var size: Int? = 0,

    @SerializedName("pivot")
    var pivot: Pivot? = Pivot(),

    ) : Serializable
