/*
 * Reply to the regions request: a msg text plus a regions list that may be null.
 */
package com.code.pirates.onegold.address.model

import com.google.gson.annotations.SerializedName

data class RegionsResponse(
    @SerializedName("msg")
    var message: String? = "",

    @SerializedName("regions")
    var regions: List<Region>? = mutableListOf()
)
