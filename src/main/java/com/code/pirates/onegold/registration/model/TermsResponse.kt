/*
 * Reads the terms key of the terms reply into termsText.
 */
package com.code.pirates.onegold.registration.model

import com.google.gson.annotations.SerializedName

data class TermsResponse(
    @SerializedName("terms")
    val termsText: String? = ""
)
