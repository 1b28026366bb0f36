/*
 * Request body for creating an address, whose keys come from the annotations, so district is sent
 * as strict and apartment as department_number. Floor is a String here, unlike in Address.
 */
package com.code.pirates.onegold.address.model

import com.google.gson.annotations.SerializedName

data class AddAddress(
    @SerializedName("region")
    var region: Int? = 0,

    @SerializedName("strict")
    var district: String? = "",

    @SerializedName("street")
    var street: String? = "",

    @SerializedName("building")
    var building: String? = "",

    @SerializedName("name")
    var name: String? = "",

    @SerializedName("avenu")
    var avenue: String? = "",

    @SerializedName("floor")
    var floor: String? = "",

    @SerializedName("department_number")
    var apartment: String? = ""
)
