package com.code.pirates.onegold.shop.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.shop.data.ShopRepository
import retrofit2.Response

/**
 * Fetches a shop category's items through ShopRepository, passing six filter fields set by the
 * caller. The result is an untyped Response<*>.
 */
class GetCategoryItemsUseCase(id: Int, private val shopRepository: ShopRepository) : BaseUseCase<Any>(id) {

    /**
     * buildUseCase reads these fields only when it runs, so set them before execution; unset ones
     * go out as 0 or an empty string.
     */
    var shopId = 0
    var categoryId = 0
    var order = ""
    var sizes = ""
    var colors = ""
    var karats = ""

    override suspend fun buildUseCase(): Response<*> {
        setErrorFullDialog(true)
        return shopRepository.getCategoryItems(
            shopId = shopId,
            categoryId = categoryId,
            order = order,
            sizes = sizes,
            colors = colors,
            karats = karats
        )
    }
}
