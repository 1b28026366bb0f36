/*
 * Request body that sends one address id as address_id, or -1 unless set.
 */
package com.code.pirates.onegold.cart.model

import com.google.gson.annotations.SerializedName

data class CartRequest(
    @SerializedName("address_id")
    var addressId: Int? = -1
)
