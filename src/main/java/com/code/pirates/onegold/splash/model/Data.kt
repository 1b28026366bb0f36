/*
 * Maps update-check JSON: an Int required flag, an update-available flag, a build number.
 */
package com.code.pirates.onegold.splash.model

import com.google.gson.annotations.SerializedName

data class Data(

    @SerializedName("required")
    val required: Int = 0,

    @SerializedName("has_update")
    val hasUpdate: Boolean = false,

    @SerializedName("build_number")
    val buildNumber: String = "0"

)
