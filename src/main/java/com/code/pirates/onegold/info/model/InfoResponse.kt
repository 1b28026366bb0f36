/*
 * Gson model for the info endpoint's JSON, one String per key. The defaults make InfoResponse() an
 * all-empty record, while the nullable types leave room for a JSON null.
 */
package com.code.pirates.onegold.info.model

import com.google.gson.annotations.SerializedName

data class InfoResponse(@SerializedName("about")
                        var about: String? = "",
                        @SerializedName("snapchat")
                        var snapchat: String? = "",
                        @SerializedName("instagram")
                        var instagram: String? = "",
                        @SerializedName("twitter")
                        var twitter: String? = "",
                        @SerializedName("whatsapp")
                        var whatsapp: String? = "")
