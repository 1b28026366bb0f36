/*
 * Reply to the address list request; the list is read from the addresss key.
 */
package com.code.pirates.onegold.address.model

import com.google.gson.annotations.SerializedName

data class AllAddressResponse(
    @SerializedName("msg")
    var message: String? = "",

    @SerializedName("addresss")
    var addresses: List<Address>? = mutableListOf()
)
