/*
 * Sends a shop registration request through the repository as a base use case. Callers must set
 * shopRequest before it runs, because buildUseCase reads that lateinit field directly.
 */
package com.code.pirates.onegold.shopregistration.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.shopregistration.data.ShopRegistrationRepository
import com.code.pirates.onegold.shopregistration.model.RegisterShopRequest
import com.code.pirates.onegold.shopregistration.model.RegisterShopResponse
import retrofit2.Response

class RegisterShopUseCase(
    id: Int,
    private val shopRegistrationRepository: ShopRegistrationRepository
) : BaseUseCase<RegisterShopResponse>(id) {

    lateinit var shopRequest: RegisterShopRequest

    override suspend fun buildUseCase(): Response<RegisterShopResponse> {
        // Sets the inherited errorFullDialog flag again on every run.
        errorFullDialog = true
        return shopRegistrationRepository.registerShop(shopRequest)
    }
}
