/*
 * Type key CartViewModelFactoryProvider uses to resolve UpdateCartUseCase.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.usecase.UpdateCartUseCase

import org.kodein.di.TypeReference

internal class UpdateCartUseCaseRef : TypeReference<UpdateCartUseCase>()
