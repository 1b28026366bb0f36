/*
 * Declares the splash data operations: fetching splash content and checking a version string for
 * an update.
 */
package com.code.pirates.onegold.splash.data

import com.code.pirates.onegold.splash.model.SplashResponse
import com.code.pirates.onegold.splash.model.UpdateResponse
import retrofit2.Response

interface SplashRepository {

    suspend fun getSplash(): Response<SplashResponse>

    suspend fun checkForUpdate(version: String): Response<UpdateResponse>
}
