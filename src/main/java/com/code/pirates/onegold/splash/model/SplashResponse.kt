/*
 * Maps splash JSON, reading key splash_ad into imagePath.
 */
package com.code.pirates.onegold.splash.model

import com.google.gson.annotations.SerializedName

data class SplashResponse(
    @SerializedName("splash_ad")
    val imagePath: String = ""

)
