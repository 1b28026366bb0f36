/*
 * Carries the "message" field that Gson reads from a remove-address reply.
 */
package com.code.pirates.onegold.address.model

import com.google.gson.annotations.SerializedName

data class RemoveAddressResponse (@SerializedName("message") var message:String? = "")
