/*
 * Type key CartViewModelFactoryProvider uses to resolve GetCartUseCase.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.usecase.GetCartUseCase

import org.kodein.di.TypeReference

internal class GetCartUseCaseRef : TypeReference<GetCartUseCase>()
