/*
 * Declares the Retrofit endpoints for cart operations. The paths have no leading slash, so they
 * resolve relative to the base URL of the Retrofit instance that creates this proxy.
 */
package com.code.pirates.onegold.cart.data.remote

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
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface CartAPI {
    @POST("api/cart-items")
    suspend fun addToCart(@Body addRequest: AddItemCart): Response<AddItemCartResponse>

    /**
     * Viewing is a POST because the query travels in a CartRequest body. The reply is a list of
     * carts, not a single cart.
     */
    @POST("api/carts/viewcart")
    suspend fun getCart(@Body cartRequest: CartRequest): Response<List<CartItem>>

    /**
     * Deletes one line item by its own id, which is not the cart id that updateCart uses.
     */
    @DELETE("api/cart-items/{cartItemID}")
    suspend fun removeItemCart(@Path("cartItemID") cartItemID:Int): Response<RemoveCartResponse>

    /**
     * The cart id fills the path and the full CartItem is the body.
     */
    @PUT("api/carts/{cartID}")
    suspend fun updateCart(@Path("cartID") cartID:Int, @Body cartItems: CartItem):  Response<CartItem>

    /**
     * The coupon code is placed in the URL path, which Retrofit URL-encodes by default. The
     * request details go in the body.
     */
    @POST("api/coupons/{couponCode}")
    suspend fun applyCoupon(@Path("couponCode") couponCode:String, @Body couponRequest: CouponRequest):  Response<CouponResponse>

    @POST("api/carts/checkouts")
    suspend fun checkout(@Body checkoutRequest: CheckoutRequest):  Response<CheckoutResponse>

}
