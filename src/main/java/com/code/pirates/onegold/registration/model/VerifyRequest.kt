/*
 * Pairs a verification code with an email under the JSON keys code and email.
 */
package com.code.pirates.onegold.registration.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VerifyRequest(
    @SerializedName("code")
    var code: String? = "",
    @SerializedName("email")
    var email: String? = ""
) : Serializable {
}
