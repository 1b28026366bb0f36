/*
 * Wraps the repository's add-address call as a use case. A caller sets addRequest first, and
 * buildUseCase then sends that request and returns the raw Retrofit response.
 */
package com.code.pirates.onegold.address.usecase

import com.code.pirates.onegold.address.data.AddressRepository
import com.code.pirates.onegold.address.model.AddAddress
import com.code.pirates.onegold.address.model.AddAddressResponse
import com.code.pirates.onegold.baselayer.BaseUseCase
import retrofit2.Response

class AddAddressUseCase(id: Int, private val addressRepository: AddressRepository): BaseUseCase<AddAddressResponse>(id){
    var addRequest:AddAddress = AddAddress()
    override suspend fun buildUseCase(): Response<AddAddressResponse> {
        return  addressRepository.addAddress(addRequest)
    }

}
