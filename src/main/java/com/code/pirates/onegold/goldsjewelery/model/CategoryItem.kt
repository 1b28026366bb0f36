/*
 * Serializable category record mapped by Gson from JSON keys id, name and image, each nullable
 * with defaults.
 */
package com.code.pirates.onegold.goldsjewelery.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CategoryItem(@SerializedName("id") var id: Int? = 0,
                        @SerializedName("name") var name: String? = "",
                        @SerializedName("image") var imagePath: String? = "") : Serializable
