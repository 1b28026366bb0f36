/*
 * Supplies HistoryViewModel to ViewModelProvider with the two use cases it was given. create
 * ignores modelClass and always returns a HistoryViewModel cast to T.
 */
package com.code.pirates.onegold.history.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.history.usecase.CancelOrderUseCase
import com.code.pirates.onegold.history.usecase.GetHistoryUseCase

class HistoryViewModelFactory constructor(
    private val getHistoryUseCase: GetHistoryUseCase,
    private val cancelOrderUseCase: CancelOrderUseCase
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return HistoryViewModel(getHistoryUseCase, cancelOrderUseCase) as T
    }
}
