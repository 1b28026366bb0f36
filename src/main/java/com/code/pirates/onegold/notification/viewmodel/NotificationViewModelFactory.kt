/*
 * Factory that answers every request with a NotificationViewModel over the same
 * NotificationUseCase; modelClass is not checked, only cast to T.
 */
package com.code.pirates.onegold.notification.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.notification.usecase.NotificationUseCase

class NotificationViewModelFactory(
    private val notificationUseCase: NotificationUseCase
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return NotificationViewModel(notificationUseCase) as T
    }
}
