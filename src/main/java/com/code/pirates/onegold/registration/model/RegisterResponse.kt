/*
 * Mirrors the register reply with the same key mapping as LoginResponse, minus verified.
 * Serializable lets it be written with Java serialization.
 */
package com.code.pirates.onegold.registration.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RegisterResponse (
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
    var photoPath: String? = ""

) : Serializable
