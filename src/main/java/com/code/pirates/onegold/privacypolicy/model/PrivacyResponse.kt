/*
 * Gson model for the "privacy" JSON field; its text defaults to empty.
 */
package com.code.pirates.onegold.privacypolicy.model

import com.google.gson.annotations.SerializedName

data class PrivacyResponse(
    @SerializedName("privacy")
    var privacy: String? = ""
)
