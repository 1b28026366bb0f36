/*
 * Use case that fetches the saved addresses from the repository. It sets errorFullDialog to true
 * before each call and returns the Retrofit response unchanged.
 */
package com.code.pirates.onegold.address.usecase

import com.code.pirates.onegold.address.data.AddressRepository
import com.code.pirates.onegold.address.model.AllAddressResponse
import com.code.pirates.onegold.baselayer.BaseUseCase
import retrofit2.Response

class GetAddressesUseCase(id: Int, private val addressRepository: AddressRepository):BaseUseCase<AllAddressResponse>(id) {
    override suspend fun buildUseCase(): Response<AllAddressResponse> {
        errorFullDialog = true
        return addressRepository.getAddresses()
    }
}
