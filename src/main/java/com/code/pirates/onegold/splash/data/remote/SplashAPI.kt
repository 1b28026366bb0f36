/*
 * Retrofit endpoints for splash ads and the Android version check. Returning Response lets callers
 * see HTTP status codes.
 */
package com.code.pirates.onegold.splash.data.remote

import com.code.pirates.onegold.splash.model.SplashResponse
import com.code.pirates.onegold.splash.model.UpdateResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface SplashAPI {

    @GET("api/splash-ads")
    suspend fun getSplash(): Response<SplashResponse>

    /**
     * The version string is placed in the URL path.
     */
    @GET("api/version/android/{version}")
    suspend fun checkForUpdate(@Path("version") version: String): Response<UpdateResponse>
}
