/*
 * Fetches notifications through the injected use case and publishes them as two LiveData streams:
 * the list itself and a flag that is true when the list is empty. getNotification raises loading
 * and runs the use case, and onSuccess receives the result, stops loading and updates both
 * streams.
 */
package com.code.pirates.onegold.notification.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseViewModel
import com.code.pirates.onegold.baselayer.UseCase
import com.code.pirates.onegold.notification.model.NotificationResponse
import com.code.pirates.onegold.notification.usecase.NotificationUseCase

class NotificationViewModel(@field:UseCase(R.id.NotificationUseCase) private val notificationUseCase: NotificationUseCase) :
    BaseViewModel() {
    private val notificationData = MutableLiveData<List<NotificationResponse>>()
    private val emptyNotification = MutableLiveData<Boolean>()

    init {
        start()
    }

    fun getNotificationLiveData(): LiveData<List<NotificationResponse>> = notificationData
    fun getEmptyNotificationLiveData(): LiveData<Boolean> = emptyNotification

    fun getNotification() {
        startLoading()
        executeUseCase(notificationUseCase)
    }

    override fun <M : Any?> onSuccess(m: M) {
        // Only a List result is handled; for any other value this method neither stops loading nor
        // updates either stream.
        if (m is List<*>) {
            stopLoading()
            // The cast checks no element types, so a list of other objects would fail only when
            // its elements are read.
            @Suppress("UNCHECKED_CAST")
            val response: List<NotificationResponse> = m as List<NotificationResponse>
            // An empty list raises the empty flag and also replaces notificationData, so no
            // earlier list stays shown.
            if (response.size > 0) {
                // The flag is set before the list, so list observers run after the flag has
                // already changed.
                emptyNotification.value = false
                notificationData.value = response
            } else {
                emptyNotification.value = true
                notificationData.value = response
            }
        }
    }
}
