/*
 * Runs a filtered product query through HomeRepository, taking its parameters from mutable fields;
 * HomeViewModel.getProductFilter overwrites every field before each execution, so one instance
 * serves all queries.
 */
package com.code.pirates.onegold.home.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.home.data.HomeRepository
import com.code.pirates.onegold.home.model.ProductFilterResponse
import retrofit2.Response

class ProductFilterUseCase(id: Int, private val homeRepository: HomeRepository) : BaseUseCase<ProductFilterResponse>(id) {

    var order = ""

    var categoryId = 0

    var limit = 0

    var offset = 0

    var name = ""

    /**
     * Sizes, colors and karats hold comma-joined values such as "1,2", or an empty string when
     * none were chosen.
     */
    var sizes = ""

    var colors = ""

    var karats = ""


    override suspend fun buildUseCase(): Response<ProductFilterResponse> {
        setErrorFullDialog(true)
        return homeRepository.productFilter(order, sizes, colors, karats, categoryId, name, offset, limit)
    }

}
