/*
 * Body for the change-password call, sent as token, password and password_confirmation. Nothing
 * here checks that the two passwords match.
 */
package com.code.pirates.onegold.registration.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ResetPasswordRequest(
        @SerializedName("token")
        var token : String?= "",
        @SerializedName("password")
        var password : String? ="",
        @SerializedName("password_confirmation")
        var passwordConfirmation : String? =""
):Serializable
