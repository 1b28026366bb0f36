/*
 * Fetches the favorites from FavoritesRepository as a use case, setting the inherited
 * errorFullDialog flag on every run before the repository call.
 */
package com.code.pirates.onegold.favorites.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.favorites.data.FavoritesRepository

class GetFavoritesUseCase(id: Int, private val favoritesRepository: FavoritesRepository) : BaseUseCase<Any>(id) {

    override suspend fun buildUseCase() : Any? {
        this.errorFullDialog = true
        return favoritesRepository.getFavorites()
    }
}
