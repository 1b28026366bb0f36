/*
 * Kodein type key for ApplyCouponUseCase, matching ApplyCouponUseCaseRef's key.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.usecase.ApplyCouponUseCase

import org.kodein.di.TypeReference

internal class ApplyCouponUseCaseProviderRef : TypeReference<ApplyCouponUseCase>()
