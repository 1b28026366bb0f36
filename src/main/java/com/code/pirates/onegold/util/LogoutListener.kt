/*
 * Holds at most one logout callback and forwards userLoggedOut to it, doing nothing until one is
 * set.
 */
package com.code.pirates.onegold.util

class LogoutListener {
    interface OnLogoutListener {
        fun userLoggedOut()
    }

    var listener: OnLogoutListener? = null

    fun setOnLogoutListener(param: OnLogoutListener) {
        listener = param
    }

    fun userLoggedOut() {
        listener?.let { it.userLoggedOut() }
    }
}
