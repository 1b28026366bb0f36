/*
 * Add-to-cart reply, from which only the message field is read.
 */
package com.code.pirates.onegold.cart.model

import com.google.gson.annotations.SerializedName

data class AddItemCartResponse(
    @SerializedName("message")
    var message: String? = ""
)
