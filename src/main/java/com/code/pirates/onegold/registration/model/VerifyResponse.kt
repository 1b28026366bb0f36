/*
 * Reads a message and a token from JSON via Gson; both default to empty strings.
 */
package com.code.pirates.onegold.registration.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VerifyResponse(
    @SerializedName("message")
    var message: String? = "",
    @SerializedName("token")
    var token: String? = ""
) : Serializable {
}
