/*
 * Wraps the repository's category request as a use case and returns its Retrofit response
 * directly.
 */
package com.code.pirates.onegold.goldsjewelery.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.goldsjewelery.data.JewelryRepository
import retrofit2.Response

class CategoriesUseCase internal constructor(
    id: Int,
    private val jewelryRepository: JewelryRepository
) : BaseUseCase<Any>(id) {
    override suspend fun buildUseCase(): Response<*> {
        // Set on every run, before the request starts, so the inherited flag is already true while
        // the call is in flight.
        errorFullDialog = true
        return jewelryRepository.getCategories()
    }
}
