/*
 * Implements the repository by passing each call unchanged to a Retrofit-generated AddressAPI,
 * adding no caching, mapping or error handling. The supplied Retrofit instance's base URL and
 * converter decide the full request URLs and how bodies are encoded and decoded.
 */
package com.code.pirates.onegold.address.data.remote

import com.code.pirates.onegold.address.data.AddressRepository
import com.code.pirates.onegold.address.model.AddAddress
import com.code.pirates.onegold.address.model.AddAddressResponse
import com.code.pirates.onegold.address.model.AllAddressResponse
import com.code.pirates.onegold.address.model.RegionsResponse
import com.code.pirates.onegold.address.model.RemoveAddressResponse
import retrofit2.Response
import retrofit2.Retrofit

class AddressDataSource(retrofit: Retrofit): AddressRepository {
    /**
     * Built once at construction, so all four methods share this one proxy.
     */
    private val addressAPI = retrofit.create(AddressAPI::class.java)

    override suspend fun addAddress(addRequest: AddAddress): Response<AddAddressResponse> {
        return addressAPI.addAddress(addRequest)
    }

    override suspend fun getAddresses(): Response<AllAddressResponse> {
        return addressAPI.getAddresses()
    }

    override suspend fun removeAddress(addressID: Int): Response<RemoveAddressResponse> {
        return addressAPI.removeAddress(addressID)
    }

    override suspend fun getRegions(): Response<RegionsResponse> {
        return addressAPI.getRegions()
    }
}
