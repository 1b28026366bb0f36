/*
 * Kodein type key for CheckoutUseCase, matching CheckoutUseCaseRef's key.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.usecase.CheckoutUseCase

import org.kodein.di.TypeReference

internal class CheckoutUseCaseProviderRef : TypeReference<CheckoutUseCase>()
