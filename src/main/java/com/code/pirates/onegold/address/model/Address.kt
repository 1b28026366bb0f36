/*
 * One saved address as returned by the server, using the same keys as AddAddress plus id and
 * region_name, with floor and department_number typed as Int. Being Serializable, it can be stored
 * in an Intent or Bundle.
 */
package com.code.pirates.onegold.address.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Address(
    @SerializedName("id")
    var id: Int? = 0,

    @SerializedName("region")
    var region: Int? = 0,

    @SerializedName("region_name")
    var region_name: String? = "",

    @SerializedName("strict")
    var district: String? = "",

    @SerializedName("street")
    var street: String? = "",

    @SerializedName("building")
    var building: String? = "",

    @SerializedName("avenu")
    var avenue: String? = "",

    @SerializedName("floor")
    var floor: Int? = 0,

    @SerializedName("department_number")
    var department_number: Int? = 0
) : Serializable
