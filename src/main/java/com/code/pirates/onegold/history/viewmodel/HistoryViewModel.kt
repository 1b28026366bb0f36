/*
 * Drives the history screen. getHistory and cancelOrder start loading and run their use case, and
 * onSuccess routes each result by its runtime type into LiveData that the view observes.
 */
package com.code.pirates.onegold.history.viewmodel

import androidx.lifecycle.MutableLiveData
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseViewModel
import com.code.pirates.onegold.baselayer.UseCase
import com.code.pirates.onegold.cart.model.CartItem
import com.code.pirates.onegold.history.model.CancelOrderResponse
import com.code.pirates.onegold.history.usecase.CancelOrderUseCase
import com.code.pirates.onegold.history.usecase.GetHistoryUseCase

class HistoryViewModel(
    @UseCase(R.id.GetHistoryUseCase) private val getHistoryUseCase: GetHistoryUseCase,
    @UseCase(R.id.CancelOrder) private val cancelOrderUseCase: CancelOrderUseCase
) : BaseViewModel() {

    val emptyList: MutableLiveData<Boolean> = MutableLiveData()
    val historyLiveData: MutableLiveData<List<CartItem>> = MutableLiveData()
    val cancelOrderLiveData: MutableLiveData<CancelOrderResponse> = MutableLiveData()


    init {
        start()
    }

    fun getHistory() {
        startLoading()
        executeUseCase(getHistoryUseCase)
    }

    fun cancelOrder(cartId: Int) {
        startLoading()
        // The cart id is written onto the shared use case instance, so this must come before
        // executeUseCase or the previous id would be sent.
        cancelOrderUseCase.cartId = cartId
        executeUseCase(cancelOrderUseCase)
    }

    /**
     * Matches by runtime type: any List is taken as history and a CancelOrderResponse as a cancel
     * result. Anything else is ignored, and loading is not stopped here for it.
     */
    override fun <M : Any?> onSuccess(response: M) {
        when (response) {
            is List<*> -> {
                stopLoading()
                val historyItems = response as List<CartItem>
                // An empty list only sets emptyList to true, so historyLiveData keeps whatever it
                // held before.
                if (historyItems.isNotEmpty()) {
                    emptyList.value = false
                    historyLiveData.value = historyItems
                } else {
                    emptyList.value = true
                }
            }
            is CancelOrderResponse -> {
                stopLoading()
                cancelOrderLiveData.value = response
            }
        }
    }
}
