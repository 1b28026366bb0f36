/*
 * Logout body; unless a token is passed, it is read from shared preferences each time an instance
 * is built.
 */
package com.code.pirates.onegold.profile.model

import com.code.pirates.onegold.util.SharedPrefManager
import com.google.gson.annotations.SerializedName

data class LogoutRequest(
    @SerializedName("token")
    var token: String = SharedPrefManager.read(
        "PREF_FIREBASE_TOKEN",
        ""
    ).toString()
)
