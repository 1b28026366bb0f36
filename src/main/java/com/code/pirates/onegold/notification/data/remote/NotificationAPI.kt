/*
 * Retrofit endpoint: GET api/notifications, resolved against the base URL, parsed as a
 * notification list.
 */
package com.code.pirates.onegold.notification.data.remote

import com.code.pirates.onegold.notification.model.NotificationResponse
import retrofit2.Response
import retrofit2.http.GET

interface NotificationAPI {

    @GET("api/notifications")
    suspend fun getNotification(): Response<List<NotificationResponse>>

}
