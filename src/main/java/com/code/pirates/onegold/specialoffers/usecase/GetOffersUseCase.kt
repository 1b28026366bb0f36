/*
 * Fetches special offers from the repository, filtered by the order, category, size, colour and
 * karat strings set on this object before it runs.
 */
package com.code.pirates.onegold.specialoffers.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.specialoffers.data.OffersRepository

class GetOffersUseCase(id: Int, private val offersRepository: OffersRepository) : BaseUseCase<Any>(id) {
    var order: String = ""
    var categories: String = ""
    var sizes: String = ""
    var colors: String = ""
    var karats: String = ""


    /**
     * Turns on the full error dialog before calling the repository.
     */
    override suspend fun buildUseCase(): Any? {
        setErrorFullDialog(true)
        return offersRepository.getOffers(order, categories, sizes, colors, karats)
    }
}
