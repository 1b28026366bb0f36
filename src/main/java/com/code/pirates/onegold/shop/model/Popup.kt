/*
 * Serializable holder for one image string, empty by default.
 */
package com.code.pirates.onegold.shop.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Popup (

    @SerializedName("image")var image : String? = ""

) :Serializable
