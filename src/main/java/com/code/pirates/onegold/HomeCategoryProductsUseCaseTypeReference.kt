/*
 * Subclassing TypeReference keeps the HomeCategoryProductsUseCase type available for Kodein
 * binding lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.usecase.HomeCategoryProductsUseCase
import org.kodein.di.TypeReference

class HomeCategoryProductsUseCaseTypeReference: TypeReference<HomeCategoryProductsUseCase>()
