/*
 * Implements the repository by delegating to a Retrofit-generated client and returning its
 * response unchanged.
 */
package com.code.pirates.onegold.notification.data.remote

import com.code.pirates.onegold.notification.data.NotificationRepository
import com.code.pirates.onegold.notification.model.NotificationResponse
import retrofit2.Response
import retrofit2.Retrofit

class NotificationDataSource(retrofit: Retrofit) : NotificationRepository {

    /**
     * Retrofit builds this client from the annotations once, when the data source is constructed.
     */
    private val notificationAPI: NotificationAPI = retrofit.create(NotificationAPI::class.java)


    override suspend fun getNotification(): Response<List<NotificationResponse>> {
        return notificationAPI.getNotification()
    }

}
