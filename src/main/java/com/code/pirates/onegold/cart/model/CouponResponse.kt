/*
 * Coupon reply that keeps only the server's message field.
 */
package com.code.pirates.onegold.cart.model

import com.google.gson.annotations.SerializedName

data class CouponResponse(
    @SerializedName("message")
    var message: String? = ""
)
