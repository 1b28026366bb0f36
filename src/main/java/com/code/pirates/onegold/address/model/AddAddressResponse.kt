/*
 * Reply to an add-address request, carrying only the msg text.
 */
package com.code.pirates.onegold.address.model

import com.google.gson.annotations.SerializedName

data class AddAddressResponse(
    @SerializedName("msg")
    var message: String? = ""
)
