/*
 * Fetches favorite shops for a single category from FavoritesRepository.
 */
package com.code.pirates.onegold.favorites.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.favorites.data.FavoritesRepository

class GetShopsFavoriteUseCase(id: Int, private val favoritesRepository: FavoritesRepository) : BaseUseCase<Any>(id)  {
    /**
     * buildUseCase reads this when it runs, so set it first; it starts at 0.
     */
    var categoryId = 0

    override suspend fun buildUseCase() : Any? {
        this.errorFullDialog = true
        return favoritesRepository.getShopsFavorite(categoryId)
    }
}
