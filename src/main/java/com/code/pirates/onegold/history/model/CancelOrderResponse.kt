/*
 * Holds the message from a cancel-order reply, which Gson maps from its JSON "message" field.
 */
package com.code.pirates.onegold.history.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CancelOrderResponse(

    @SerializedName("message")
    var message: String? = ""
) : Serializable
