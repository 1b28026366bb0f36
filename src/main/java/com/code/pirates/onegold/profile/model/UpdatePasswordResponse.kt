/*
 * Gson-mapped reply to a password change; the message defaults to empty.
 */
package com.code.pirates.onegold.profile.model

import com.google.gson.annotations.SerializedName

data class UpdatePasswordResponse(
    @SerializedName("message")
    var message: String? = ""
)
