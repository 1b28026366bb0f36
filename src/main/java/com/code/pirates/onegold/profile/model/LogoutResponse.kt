/*
 * Gson-mapped logout reply; the nullable message defaults to empty.
 */
package com.code.pirates.onegold.profile.model

import com.google.gson.annotations.SerializedName

data class LogoutResponse(
    @SerializedName("message")
    var message: String? = ""
)
