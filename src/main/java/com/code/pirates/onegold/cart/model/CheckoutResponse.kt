/*
 * Checkout reply holding only payment_url, as a plain Serializable class with no data-class
 * equality.
 */
package com.code.pirates.onegold.cart.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CheckoutResponse(
    @SerializedName("payment_url")
    var paymentUrl: String? = ""
):Serializable
