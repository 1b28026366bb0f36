/*
 * Declares the single suspend call that submits a shop registration. It returns the raw Retrofit
 * response, so callers inspect the status and body themselves.
 */
package com.code.pirates.onegold.shopregistration.data

import com.code.pirates.onegold.shopregistration.model.RegisterShopRequest
import com.code.pirates.onegold.shopregistration.model.RegisterShopResponse
import retrofit2.Response

interface ShopRegistrationRepository {

    suspend fun registerShop(shopRequest: RegisterShopRequest):Response<RegisterShopResponse>
}
