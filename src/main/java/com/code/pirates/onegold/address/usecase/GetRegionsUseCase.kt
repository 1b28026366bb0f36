/*
 * Use case that loads the region list from the repository. Each build sets errorFullDialog to true
 * and returns the Retrofit response as received.
 */
package com.code.pirates.onegold.address.usecase

import com.code.pirates.onegold.address.data.AddressRepository
import com.code.pirates.onegold.address.model.RegionsResponse
import com.code.pirates.onegold.baselayer.BaseUseCase
import retrofit2.Response

class GetRegionsUseCase(id: Int, private val addressRepository: AddressRepository):BaseUseCase<RegionsResponse>(id) {
    override suspend fun buildUseCase(): Response<RegionsResponse> {
        errorFullDialog = true
        return addressRepository.getRegions()
    }
}
