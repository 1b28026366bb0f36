/*
 * Submits a checkout: the caller stores a CheckoutRequest in request, and buildUseCase turns on
 * the full error dialog flag before handing that request to the repository's checkout call.
 */
package com.code.pirates.onegold.cart.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.cart.data.CartRepository
import com.code.pirates.onegold.cart.model.CheckoutRequest
import com.code.pirates.onegold.cart.model.CheckoutResponse
import retrofit2.Response

class CheckoutUseCase(
    id: Int,
    private val cartRepository: CartRepository
) : BaseUseCase<CheckoutResponse>(id) {

    var request = CheckoutRequest()

    override suspend fun buildUseCase(): Response<CheckoutResponse> {
        setErrorFullDialog(true)
        return cartRepository.checkout(request)
    }
}
