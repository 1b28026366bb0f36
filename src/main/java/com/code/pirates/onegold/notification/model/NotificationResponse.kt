/*
 * One item of the notifications list, mapped by Gson through the serialized field names.
 */
package com.code.pirates.onegold.notification.model

import com.code.pirates.onegold.shop.model.ShopDetails
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, a no-argument constructor exists, so fields absent from
 * the JSON keep these defaults, such as id 1 and a new ShopDetails.
 */
data class NotificationResponse(
    @SerializedName("id")
    var id: Int? = 1,

    @SerializedName("type")
    var type: String? = "",

    @SerializedName("title")
    var title: String? = "",

    @SerializedName("description")
    var description: String? = "",

    @SerializedName("shop")
    var shop: ShopDetails? = ShopDetails(),

    @SerializedName("created_at")
    var createdAt: String? = ""

)
