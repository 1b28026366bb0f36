/*
 * Cancels one order through the history repository. The caller must set cartId before execution,
 * because buildUseCase reads it only when the request is built.
 */
package com.code.pirates.onegold.history.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.history.data.HistoryRepository
import com.code.pirates.onegold.history.model.CancelOrderResponse
import retrofit2.Response

class CancelOrderUseCase(id: Int, private val historyRepository: HistoryRepository) :
    BaseUseCase<CancelOrderResponse>(id) {

    /**
     * Mutable state shared across runs; it stays 0 until assigned.
     */
    var cartId: Int = 0

    override suspend fun buildUseCase(): Response<CancelOrderResponse> {
        setErrorFullDialog(true)
        return historyRepository.cancelOrder(cartId)
    }

}
