/*
 * Retrofit service definition for shop registration. Retrofit generates the implementation at
 * runtime from these annotations.
 */
package com.code.pirates.onegold.shopregistration.data.remote

import com.code.pirates.onegold.shopregistration.model.RegisterShopRequest
import com.code.pirates.onegold.shopregistration.model.RegisterShopResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ShopRegistrationAPI {

    /**
     * The path is relative to the Retrofit base URL. Non-2xx replies come back as a Response
     * instead of throwing.
     */
    @POST("api/shops/registeractions")
    suspend fun registerShop(
        @Body shopRequest: RegisterShopRequest
    ): Response<RegisterShopResponse>

}
