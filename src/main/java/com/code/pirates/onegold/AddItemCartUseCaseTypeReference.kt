/*
 * Subclassing TypeReference keeps AddItemCartUseCase's full type for Kodein type lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.usecase.AddItemCartUseCase
import org.kodein.di.TypeReference

class AddItemCartUseCaseTypeReference: TypeReference<AddItemCartUseCase>()
