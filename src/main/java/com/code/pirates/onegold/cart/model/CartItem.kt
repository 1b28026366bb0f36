/*
 * Gson model of a cart as the server returns it. It holds customer identity, address, line items,
 * coupon, details and delivery fees, and is Serializable so that it can be passed through Java
 * serialization.
 */
package com.code.pirates.onegold.cart.model

import com.code.pirates.onegold.address.model.Address
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor. Fields missing from the
 * JSON keep these defaults, but an explicit JSON null still sets them to null.
 */
data class CartItem(

    @SerializedName("id") var id : Int? = 0,
    @SerializedName("api_user_id") var apiUserId : String? = "",
    @SerializedName("civil_id_front") var civilIdFront : String? = "",
    @SerializedName("civil_id_back") var civilIdBack : String? = "",
    @SerializedName("civil_id_number") var civilIdNumber : String? = "",
    @SerializedName("name") var name : String? = "",
    @SerializedName("phone") var phone : String? = "",
    @SerializedName("address") var address : Address? =  Address(),
    @SerializedName("cart_items") var cartItems : MutableList<CartItemDetails>? =  mutableListOf(),
    @SerializedName("coupon_id") var couponId : String? = "",

    @SerializedName("details") var details : MutableList<ItemDetails>? = mutableListOf(),

    @SerializedName("created_at") var createdAt : String? = "",

    @SerializedName("delivery_fees") var deliveryFees : List<ArrayList<DeliveryFee>>? =mutableListOf(),

    @SerializedName("payment_method") var paymentMethod : String? = ""

) : Serializable
