/*
 * Kodein type key for UpdateCartUseCase, matching UpdateCartUseCaseRef's key.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.usecase.UpdateCartUseCase

import org.kodein.di.TypeReference

internal class UpdateCartUseCaseProviderRef : TypeReference<UpdateCartUseCase>()
