/*
 * Carries the message key from the JSON reply of the change-password endpoint.
 */
package com.code.pirates.onegold.registration.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ResetPasswordResponse(
        @SerializedName("message")
        var message: String? = ""
): Serializable
