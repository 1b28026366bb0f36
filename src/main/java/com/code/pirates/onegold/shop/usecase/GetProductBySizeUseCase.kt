/*
 * Asks ShopRepository for a product by size, returning a ProductCategory response, after calling
 * setErrorFullDialog(true) on the base class.
 */
package com.code.pirates.onegold.shop.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.model.ProductBySizeRequest
import com.code.pirates.onegold.shop.model.ProductCategory
import retrofit2.Response

class GetProductBySizeUseCase(id: Int, private val shopRepository: ShopRepository) :
    BaseUseCase<ProductCategory>(id) {

    /**
     * Unlike the favorite requests, this is a var, so callers may replace the whole request object
     * before the use case runs.
     */
    var productBySizeRequest = ProductBySizeRequest()

    override suspend fun buildUseCase(): Response<ProductCategory> {
        setErrorFullDialog(true)
        return shopRepository.getProductBySize(productBySizeRequest)
    }
}
