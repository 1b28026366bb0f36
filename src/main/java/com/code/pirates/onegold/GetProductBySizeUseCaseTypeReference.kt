/*
 * Captures GetProductBySizeUseCase as a TypeReference subclass for Kodein type resolution.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.usecase.GetProductBySizeUseCase
import org.kodein.di.TypeReference

class GetProductBySizeUseCaseTypeReference: TypeReference<GetProductBySizeUseCase>()
