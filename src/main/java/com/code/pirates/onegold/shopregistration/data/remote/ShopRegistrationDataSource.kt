/*
 * Implements the registration repository by delegating directly to the Retrofit-generated API,
 * with no mapping, caching or error handling added.
 */
package com.code.pirates.onegold.shopregistration.data.remote

import com.code.pirates.onegold.shopregistration.data.ShopRegistrationRepository
import com.code.pirates.onegold.shopregistration.model.RegisterShopRequest
import com.code.pirates.onegold.shopregistration.model.RegisterShopResponse
import retrofit2.Response
import retrofit2.Retrofit

class ShopRegistrationDataSource(private val retrofit: Retrofit) : ShopRegistrationRepository {
    /**
     * The service proxy is built once, when this data source is constructed, and is reused for
     * every call.
     */
    private val shopRegistrationAPI = retrofit.create(ShopRegistrationAPI::class.java)

    override suspend fun registerShop(shopRequest: RegisterShopRequest): Response<RegisterShopResponse> {
        return shopRegistrationAPI.registerShop(shopRequest)
    }

}
