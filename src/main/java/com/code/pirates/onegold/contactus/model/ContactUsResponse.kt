/*
 * Holds one Gson-mapped message string, empty by default.
 */
package com.code.pirates.onegold.contactus.model

import com.google.gson.annotations.SerializedName

data class ContactUsResponse(
    @SerializedName("message") var message: String? = ""
)
