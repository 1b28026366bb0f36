/*
 * Holds GetFilterKeysUseCase's type through a TypeReference subclass for Kodein lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.usecase.GetFilterKeysUseCase
import org.kodein.di.TypeReference

class GetFilterKeysUseCaseTypeReference: TypeReference<GetFilterKeysUseCase>()
