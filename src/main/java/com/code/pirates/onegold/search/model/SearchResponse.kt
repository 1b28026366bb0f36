/*
 * Gson model for a search reply, holding the matched shops and ads; either list is null when its
 * key is missing from the JSON.
 */
package com.code.pirates.onegold.search.model

import com.code.pirates.onegold.home.model.AdsItem
import com.code.pirates.onegold.home.model.ShopItem
import com.google.gson.annotations.SerializedName

data class SearchResponse(
    @SerializedName("shops")
    var shopsList : List<ShopItem> ?= null,

    @SerializedName("ads")
    var adsList : List<AdsItem> ?= null,
)
