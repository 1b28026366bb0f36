/*
 * Declares the suspend cart operations: add, view, remove, update, apply a coupon and check out.
 * Each one returns a Retrofit Response, so an HTTP error status does not throw. Callers must check
 * isSuccessful and handle a null body themselves. Only I/O or conversion failures surface as
 * exceptions.
 */
package com.code.pirates.onegold.cart.data

import com.code.pirates.onegold.cart.model.AddItemCart
import com.code.pirates.onegold.cart.model.AddItemCartResponse
import com.code.pirates.onegold.cart.model.CartItem
import com.code.pirates.onegold.cart.model.CartRequest
import com.code.pirates.onegold.cart.model.CheckoutRequest
import com.code.pirates.onegold.cart.model.CheckoutResponse
import com.code.pirates.onegold.cart.model.CouponRequest
import com.code.pirates.onegold.cart.model.CouponResponse
import com.code.pirates.onegold.cart.model.RemoveCartResponse
import retrofit2.Response

interface CartRepository {
    suspend fun addToCart(addRequest: AddItemCart): Response<AddItemCartResponse>
    suspend fun getCart(cartRequest: CartRequest): Response<List<CartItem>>
    suspend fun removeItemCart(cartItemID:Int): Response<RemoveCartResponse>
    /**
     * The whole CartItem is sent and returned, not a single line item.
     */
    suspend fun updateCart(cartID:Int,cartItems: CartItem):  Response<CartItem>
    suspend fun applyCoupon(couponCode:String,couponRequest: CouponRequest):  Response<CouponResponse>
    suspend fun checkout(checkoutRequest: CheckoutRequest):  Response<CheckoutResponse>
}
