/*
 * Fetches the notification list and returns the raw Retrofit response, leaving status checks to
 * callers.
 */
package com.code.pirates.onegold.notification.data

import com.code.pirates.onegold.notification.model.NotificationResponse
import retrofit2.Response

interface NotificationRepository {

    suspend fun getNotification(): Response<List<NotificationResponse>>

}
