/*
 * Gson model of a category with English and Arabic names and an image, Serializable for Java
 * serialization.
 */
package com.code.pirates.onegold.home.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HomeCategory(
    @SerializedName("id") var id: Int? = 0,
    @SerializedName("name_en") var name_en: String? = "",
    @SerializedName("name_ar") var name_ar: String? = "",
    @SerializedName("image") var image: String? = ""
) : Serializable
