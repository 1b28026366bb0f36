/*
 * Applies a coupon through the repository: callers set couponCode and couponRequest, then
 * buildUseCase turns on the full error dialog flag and passes both to applyCoupon.
 */
package com.code.pirates.onegold.cart.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.cart.data.CartRepository
import com.code.pirates.onegold.cart.model.CouponRequest
import com.code.pirates.onegold.cart.model.CouponResponse
import retrofit2.Response

class ApplyCouponUseCase(
    id: Int,
    private val cartRepository: CartRepository
) : BaseUseCase<CouponResponse>(id) {
    /**
     * Defaults to empty; CartViewModel assigns it only after rejecting empty codes.
     */
    var couponCode: String = ""
    var couponRequest = CouponRequest()

    override suspend fun buildUseCase(): Response<CouponResponse> {
        setErrorFullDialog(true)
        return cartRepository.applyCoupon(couponCode, couponRequest)
    }

}
