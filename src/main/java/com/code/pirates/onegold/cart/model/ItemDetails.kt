/*
 * Gson-mapped key/value pair, Serializable so it can be passed in an Intent or Bundle.
 */
package com.code.pirates.onegold.cart.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ItemDetails(
        @SerializedName("key") var key: String? = "",
        @SerializedName("value") var value: String? = ""
) : Serializable
