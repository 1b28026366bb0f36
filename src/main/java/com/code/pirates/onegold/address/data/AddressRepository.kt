/*
 * Suspending contract for the address operations: adding, listing, removing by id and fetching
 * regions. Each call returns the raw Retrofit Response, so callers must check success and read a
 * possibly null body themselves.
 */
package com.code.pirates.onegold.address.data

import com.code.pirates.onegold.address.model.AddAddress
import com.code.pirates.onegold.address.model.AddAddressResponse
import com.code.pirates.onegold.address.model.AllAddressResponse
import com.code.pirates.onegold.address.model.RegionsResponse
import com.code.pirates.onegold.address.model.RemoveAddressResponse
import retrofit2.Response

interface AddressRepository {
    suspend fun addAddress(addRequest: AddAddress): Response<AddAddressResponse>
    suspend fun getAddresses(): Response<AllAddressResponse>
    suspend fun removeAddress(addressID: Int): Response<RemoveAddressResponse>
    suspend fun getRegions(): Response<RegionsResponse>
}
