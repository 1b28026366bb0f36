/*
 * Retrofit endpoint definitions for the address calls, whose implementation Retrofit generates at
 * runtime. Every method suspends and returns the whole Response, so a non-2xx status arrives as a
 * value rather than a thrown exception.
 */
package com.code.pirates.onegold.address.data.remote

import com.code.pirates.onegold.address.model.AddAddress
import com.code.pirates.onegold.address.model.AddAddressResponse
import com.code.pirates.onegold.address.model.AllAddressResponse
import com.code.pirates.onegold.address.model.RegionsResponse
import com.code.pirates.onegold.address.model.RemoveAddressResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AddressAPI {
    @POST("api/add_address")
    suspend fun addAddress(
        @Body addRequest: AddAddress
    ): Response<AddAddressResponse>

    @GET("api/all_address")
    suspend fun getAddresses(): Response<AllAddressResponse>

    /**
     * Deletion is sent as a POST, with the id placed into the path segment, so id 7 becomes
     * api/delete_address/7.
     */
    @POST("api/delete_address/{AddressID}")
    suspend fun removeAddress(@Path("AddressID") addressID: Int): Response<RemoveAddressResponse>

    @GET("api/regions")
    suspend fun getRegions(): Response<RegionsResponse>
}
