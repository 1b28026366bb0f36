/*
 * Reply to clearing the cart that reads only the server's message text.
 */
package com.code.pirates.onegold.cart.model

import com.google.gson.annotations.SerializedName

data class ClearCartResponse(
    @SerializedName("message")
    var message: String? = ""
)
