/*
 * Implements CartRepository by forwarding each call, with its arguments unchanged, to a CartAPI
 * proxy built from the given Retrofit instance. There is no caching, mapping, retry or error
 * handling. Response objects, HTTP status codes and any network exceptions therefore reach the
 * caller exactly as Retrofit produces them.
 */
package com.code.pirates.onegold.cart.data.remote

import com.code.pirates.onegold.cart.data.CartRepository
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
import retrofit2.Retrofit

class CartDataSource(retrofit: Retrofit): CartRepository {

    /**
     * Built once per data source. Retrofit reads the CartAPI annotations to generate the proxy,
     * and unless the Retrofit instance validates eagerly, a bad annotation only fails when that
     * method is first called.
     */
    private val cartAPI = retrofit.create(CartAPI::class.java)

    override suspend fun addToCart(addRequest: AddItemCart): Response<AddItemCartResponse> {
       return cartAPI.addToCart(addRequest)
    }

    override suspend fun getCart(cartRequest: CartRequest): Response<List<CartItem>> {
        return cartAPI.getCart(cartRequest)
    }

    override suspend fun removeItemCart(cartItemID: Int): Response<RemoveCartResponse>{
        return cartAPI.removeItemCart(cartItemID)
    }

    /**
     * Arguments keep the same order as CartAPI.updateCart: the id goes in the path and the item in
     * the body.
     */
    override suspend fun updateCart(cartID:Int,cartItems: CartItem):  Response<CartItem>{
        return cartAPI.updateCart(cartID,cartItems)
    }
    override suspend fun applyCoupon(couponCode:String,couponRequest: CouponRequest):  Response<CouponResponse>{
        return cartAPI.applyCoupon(couponCode,couponRequest)
    }

    override suspend fun checkout(checkoutRequest: CheckoutRequest):  Response<CheckoutResponse>{
        return cartAPI.checkout(checkoutRequest)
    }

}
