/*
 * Implements SplashRepository by passing each call straight to a SplashAPI proxy.
 */
package com.code.pirates.onegold.splash.data.remote

import com.code.pirates.onegold.splash.data.SplashRepository
import com.code.pirates.onegold.splash.model.SplashResponse
import com.code.pirates.onegold.splash.model.UpdateResponse
import retrofit2.Response
import retrofit2.Retrofit

class SplashDataSource(private val retrofit: Retrofit) : SplashRepository {

    /**
     * Retrofit creates the proxy once, when the data source is constructed, and every call reuses
     * it.
     */
    private val splashAPI = retrofit.create(SplashAPI::class.java)

    override suspend fun getSplash(): Response<SplashResponse> =
            splashAPI.getSplash()


    override suspend fun checkForUpdate(version: String): Response<UpdateResponse> =
            splashAPI.checkForUpdate(version)

}
