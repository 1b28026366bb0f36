/*
 * Body for updating user details; every field is nullable and defaults to empty, and the photo is
 * sent as a string.
 */
package com.code.pirates.onegold.profile.model

import com.google.gson.annotations.SerializedName

data class UpdateUserRequest(
    @SerializedName("name")
    var name: String? = "",

    @SerializedName("email")
    var email: String? = "",

    @SerializedName("phone")
    var phone: String? = "",

    @SerializedName("photo")
    var photo: String? = "",
)
