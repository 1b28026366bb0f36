/*
 * A screen implements this to react to back presses, returning a Boolean.
 */
package com.code.pirates.onegold.util

interface IOnBackPressed {

    fun onBackPressed(): Boolean
}
