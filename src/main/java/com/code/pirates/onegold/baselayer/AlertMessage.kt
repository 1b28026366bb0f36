/*
 * Single-method contract for any object that accepts a text message string.
 */
package com.code.pirates.onegold.baselayer

interface AlertMessage {
    fun setMessage(message:String)
}
