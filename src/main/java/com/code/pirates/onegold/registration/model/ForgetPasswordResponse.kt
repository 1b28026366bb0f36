/*
 * Holds the message from the JSON reply of the forgot-password endpoint.
 */
package com.code.pirates.onegold.registration.model

import com.google.gson.annotations.SerializedName

data class ForgetPasswordResponse(
    @SerializedName("message")
    var message: String? = ""
)
