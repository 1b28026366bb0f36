/*
 * Coupon request body that names the cart by cart_id, which defaults to 0.
 */
package com.code.pirates.onegold.cart.model

import com.google.gson.annotations.SerializedName

data class CouponRequest(
    @SerializedName("cart_id")
    var cartId: Int? = 0
)
