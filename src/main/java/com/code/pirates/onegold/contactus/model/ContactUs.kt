/*
 * Holds the contact form's name, mobile, email and message as Gson-mapped fields, each defaulting
 * to an empty string.
 */
package com.code.pirates.onegold.contactus.model

import com.google.gson.annotations.SerializedName

data class ContactUs(
    @SerializedName("name") var name: String? = "",
    @SerializedName("mobile") var mobile: String? = "",
    @SerializedName("email") var email: String? = "",
    @SerializedName("message") var message: String? = ""
)
