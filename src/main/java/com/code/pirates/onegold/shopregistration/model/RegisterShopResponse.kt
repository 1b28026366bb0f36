/*
 * Body of the registration reply, holding only an optional server message.
 */
package com.code.pirates.onegold.shopregistration.model

import com.google.gson.annotations.SerializedName

data class RegisterShopResponse(
    @SerializedName("message")
    var message: String? = null
)
