/*
 * Type key CartViewModelFactoryProvider uses to resolve CheckoutUseCase.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.usecase.CheckoutUseCase

import org.kodein.di.TypeReference

internal class CheckoutUseCaseRef : TypeReference<CheckoutUseCase>()
