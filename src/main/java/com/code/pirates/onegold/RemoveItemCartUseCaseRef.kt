/*
 * Type key CartViewModelFactoryProvider uses to resolve RemoveItemCartUseCase.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.usecase.RemoveItemCartUseCase

import org.kodein.di.TypeReference

internal class RemoveItemCartUseCaseRef : TypeReference<RemoveItemCartUseCase>()
