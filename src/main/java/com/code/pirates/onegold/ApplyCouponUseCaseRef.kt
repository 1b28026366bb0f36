/*
 * Type key CartViewModelFactoryProvider uses to resolve ApplyCouponUseCase.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.usecase.ApplyCouponUseCase

import org.kodein.di.TypeReference

internal class ApplyCouponUseCaseRef : TypeReference<ApplyCouponUseCase>()
