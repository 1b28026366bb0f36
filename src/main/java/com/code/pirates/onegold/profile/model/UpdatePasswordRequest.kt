/*
 * Password-change body; Gson writes each property under the snake_case key in its annotation, and
 * every field defaults to empty.
 */
package com.code.pirates.onegold.profile.model

import com.google.gson.annotations.SerializedName

data class UpdatePasswordRequest(
    @SerializedName("old_password")
    var oldPassword: String? = "",

    @SerializedName("password")
    var password: String? = "",

    @SerializedName("password_confirmation")
    var passwordConfirmation: String? = ""
)
