/*
 * Fetches the order history as a list of cart items from the repository, setting the full-dialog
 * error flag before each request.
 */
package com.code.pirates.onegold.history.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.cart.model.CartItem
import com.code.pirates.onegold.history.data.HistoryRepository
import retrofit2.Response

class GetHistoryUseCase(id: Int, private val historyRepository: HistoryRepository) :
    BaseUseCase<List<CartItem>>(id) {

    override suspend fun buildUseCase(): Response<List<CartItem>> {
        setErrorFullDialog(true)
        return historyRepository.getHistory()

    }

}
