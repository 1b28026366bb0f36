/*
 * Fetches one category's products using a sort order and size, colour and karat filters held in
 * mutable fields. Callers assign these before running the use case, because buildUseCase reads
 * them only when it runs.
 */
package com.code.pirates.onegold.goldsjewelery.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.goldsjewelery.data.JewelryRepository
import retrofit2.Response

class GetCategoryProductsUseCase(
    id: Int,
    private val jewelryRepository: JewelryRepository
) : BaseUseCase<Any>(id) {
    /**
     * Unset fields keep these defaults and are passed to the repository unchanged.
     */
    var categoryId: Int = 0
    var order: String = ""
    var sizes: String = ""
    var colors: String = ""
    var karats: String = ""

    override suspend fun buildUseCase(): Response<*> {
        errorFullDialog = true
        return jewelryRepository.getCategoryProducts(categoryId, order, sizes, colors, karats)
    }
}
