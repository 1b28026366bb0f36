/*
 * Wraps an update-check reply: a success flag plus nested Data.
 */
package com.code.pirates.onegold.splash.model

import com.google.gson.annotations.SerializedName

data class UpdateResponse(

    @SerializedName("success")
    val success: Boolean = false,

    @SerializedName("data")
    val data: Data = Data()

)
