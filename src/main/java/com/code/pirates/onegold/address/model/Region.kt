/*
 * One region entry, pairing an id with its region_name string.
 */
package com.code.pirates.onegold.address.model

import com.google.gson.annotations.SerializedName

data class Region(
    @SerializedName("id")
    var id: Int? = 0,

    @SerializedName("region_name")
    var name: String? = ""
)
