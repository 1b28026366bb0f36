/*
 * Holds account data exchanged as JSON through Gson, where each property maps to a fixed JSON key
 * such as password_confirmation or token, and is Serializable so it can be placed in Bundle or
 * Intent extras.
 */
package com.code.pirates.onegold.registration.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is nullable and defaults to an empty string, so a partly filled instance is valid.
 */
data class User(
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("username")
    var userName: String? = "",
    @SerializedName("password")
    var password: String? = "",
    @SerializedName("password_confirmation")
    var passwordConfirmation: String? = "",
    @SerializedName("photo")
    var photo: String? = "",
    @SerializedName("email")
    var email: String? = "",
    @SerializedName("phone")
    var phone: String? = "",
    @SerializedName("token")
    var firebaseToken: String? = "",
    @SerializedName("type")
    var type: String? = ""
) : Serializable {
}
