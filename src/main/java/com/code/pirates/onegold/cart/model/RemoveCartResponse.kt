/*
 * Gson-mapped reply carrying one message field, empty by default but nullable.
 */
package com.code.pirates.onegold.cart.model

import com.google.gson.annotations.SerializedName

data class RemoveCartResponse(
        @SerializedName("message") var message: String? = ""
)
