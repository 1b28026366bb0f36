/*
 * Kodein type key for GetCartUseCase, matching GetCartUseCaseRef's key.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.usecase.GetCartUseCase

import org.kodein.di.TypeReference

internal class GetCartUseCaseProviderRef : TypeReference<GetCartUseCase>()
