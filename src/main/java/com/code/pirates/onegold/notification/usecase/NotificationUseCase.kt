/*
 * Runs notificationRepository.getNotification() as a use case; the result is typed Any, so callers
 * must check its type.
 */
package com.code.pirates.onegold.notification.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.notification.data.NotificationRepository

class NotificationUseCase(id: Int, private val notificationRepository: NotificationRepository) :
    BaseUseCase<Any>(id) {
    override suspend fun buildUseCase(): Any? {
        return notificationRepository.getNotification()
    }
}
