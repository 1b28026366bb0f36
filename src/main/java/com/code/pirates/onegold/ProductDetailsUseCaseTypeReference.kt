/*
 * Captures ProductDetailsUseCase as a TypeReference subclass for Kodein type lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.usecase.ProductDetailsUseCase
import org.kodein.di.TypeReference

class ProductDetailsUseCaseTypeReference: TypeReference<ProductDetailsUseCase>()
