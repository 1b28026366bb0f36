/*
 * Loads one product's details as a ProductCategory response through ShopRepository, after calling
 * setErrorFullDialog(true).
 */
package com.code.pirates.onegold.shop.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.shop.data.ShopRepository
import com.code.pirates.onegold.shop.model.ProductCategory
import retrofit2.Response

class ProductDetailsUseCase(id: Int, private val shopRepository: ShopRepository) :
    BaseUseCase<ProductCategory>(id) {

    /**
     * Set before execution; the default 0 is passed unchanged.
     */
    var productId = 0

    override suspend fun buildUseCase(): Response<ProductCategory> {
        setErrorFullDialog(true)
        return shopRepository.getProductDetails(productId)
    }
}
