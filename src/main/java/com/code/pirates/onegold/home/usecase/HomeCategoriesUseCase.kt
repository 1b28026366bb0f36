/*
 * Loads home categories from HomeRepository and returns the raw Retrofit response; it has no
 * parameters to set and does not call setErrorFullDialog.
 */
package com.code.pirates.onegold.home.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.home.data.HomeRepository
import com.code.pirates.onegold.home.model.HomeCategoryResponse
import retrofit2.Response

class HomeCategoriesUseCase(id: Int, private val homeRepository: HomeRepository) : BaseUseCase<HomeCategoryResponse>(id) {

    override suspend fun buildUseCase(): Response<HomeCategoryResponse> {
        return homeRepository.getHomeCategories()
    }

}
