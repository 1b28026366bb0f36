/*
 * Kodein type key for RemoveItemCartUseCase, matching RemoveItemCartUseCaseRef's key.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.usecase.RemoveItemCartUseCase

import org.kodein.di.TypeReference

internal class RemoveItemCartUseCaseProviderRef : TypeReference<RemoveItemCartUseCase>()
