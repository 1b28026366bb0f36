/*
 * Wraps the repository's ads request as a use case. buildUseCase returns the repository's Retrofit
 * response directly and, unlike the category use cases, leaves errorFullDialog untouched.
 */
package com.code.pirates.onegold.goldsjewelery.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.goldsjewelery.data.JewelryRepository
import retrofit2.Response

class CategoriesAdsUseCase internal constructor(
    id: Int,
    private val jewelryRepository: JewelryRepository
) : BaseUseCase<Any>(id) {
    override suspend fun buildUseCase(): Response<*> {
        return jewelryRepository.getAds()
    }
}
