/*
 * Fetches favorite products from FavoritesRepository, filtered by the mutable fields on this
 * instance.
 */
package com.code.pirates.onegold.favorites.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.favorites.data.FavoritesRepository

class GetProductsFavoriteUseCase(id: Int, private val favoritesRepository: FavoritesRepository) : BaseUseCase<Any>(id) {
    /**
     * buildUseCase reads these fields when it runs, so set them first; otherwise -1 and empty
     * strings are passed.
     */
    var categoryId = -1
    var order = ""
    var sizes = ""
    var colors = ""
    var karats = ""

    override suspend fun buildUseCase() : Any? {
        this.errorFullDialog = true
        return favoritesRepository.getProductsFavorite(categoryId, order, sizes, colors, karats)
    }
}
