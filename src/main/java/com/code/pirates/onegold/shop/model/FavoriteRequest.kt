/*
 * JSON body naming the id and type of an item for the favourite add and delete calls.
 */
package com.code.pirates.onegold.shop.model

import com.google.gson.annotations.SerializedName

data class FavoriteRequest(

    @SerializedName("favourite_id")
    var favouriteId: Int? = 0,

    @SerializedName("favourite_type")
    var favouriteType: String? = ""
)
