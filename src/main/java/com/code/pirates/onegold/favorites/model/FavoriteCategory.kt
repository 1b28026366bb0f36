/*
 * Favorite category parsed by Gson from the favourites list response. It is Serializable so it can
 * be passed inside an Intent or Bundle.
 */
package com.code.pirates.onegold.favorites.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FavoriteCategory(
    @SerializedName("id") var id: Int? = 0,
    @SerializedName("name") var name: String? = "",
    @SerializedName("image") var imagePath: String? = ""):Serializable{
}
