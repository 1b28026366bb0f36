/*
 * Maps the login reply's JSON keys onto fields, renaming username and photo to userName and
 * photoPath. Every parameter has a default, so a key missing from the reply leaves an empty string
 * or 0.
 */
package com.code.pirates.onegold.registration.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoginResponse (
    @SerializedName("name")
    var name: String? = "",

    @SerializedName("id")
    var id: String? = "",

    @SerializedName("username")
    var userName: String? = "",

    @SerializedName("email")
    var email: String? = "",

    @SerializedName("phone")
    var phone: String? = "",

    @SerializedName("photo")
    var photoPath: String? = "",

    @SerializedName("verified")
    var verified: Int? = 0

) : Serializable
