/*
 * Use case that deletes one address by id. It sets errorFullDialog to true and then passes
 * addressId to the repository.
 */
package com.code.pirates.onegold.address.usecase

import com.code.pirates.onegold.address.data.AddressRepository
import com.code.pirates.onegold.address.model.RemoveAddressResponse
import com.code.pirates.onegold.baselayer.BaseUseCase
import retrofit2.Response

class RemoveAddressUseCase(id: Int, private val addressRepository: AddressRepository):BaseUseCase<RemoveAddressResponse>(id) {
    /**
     * Must be set before each run, or the id from the previous run is sent again; it starts at 0.
     */
    var addressId: Int = 0
    override suspend fun buildUseCase(): Response<RemoveAddressResponse> {
        errorFullDialog = true
        return addressRepository.removeAddress(addressId)
    }
}
