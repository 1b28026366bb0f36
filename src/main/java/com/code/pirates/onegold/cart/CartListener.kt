/*
 * Callbacks to reload the cart, save it, and pass a chosen address id and region.
 */
package com.code.pirates.onegold.cart

interface CartListener {

    fun refreshCart()
    fun saveCartClicked()
    fun setAddressId(id:Int,addressRegion:String)
}
