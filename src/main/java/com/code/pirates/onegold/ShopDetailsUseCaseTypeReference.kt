/*
 * Captures ShopDetailsUseCase as a TypeReference subclass for Kodein type resolution.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.usecase.ShopDetailsUseCase
import org.kodein.di.TypeReference

class ShopDetailsUseCaseTypeReference: TypeReference<ShopDetailsUseCase>()
