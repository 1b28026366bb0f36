/*
 * Subclassing TypeReference keeps ClearCartUseCase's type available for Kodein bindings.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.usecase.ClearCartUseCase
import org.kodein.di.TypeReference

class ClearCartUseCaseTypeReference: TypeReference<ClearCartUseCase>()
