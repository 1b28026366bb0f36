/*
 * Filter choices returned by getFilterKeys: sizes and karats come as integers, colours as strings,
 * and each list defaults to empty.
 */
package com.code.pirates.onegold.shop.model

import com.google.gson.annotations.SerializedName

data class FilterKeysResponse(

    @SerializedName("sizes")
    var sizes: List<Int>? = ArrayList(),

    @SerializedName("colors")
    var colors: List<String>? = ArrayList(),

    @SerializedName("karats")
    var karats: List<Int>? = ArrayList()

)
