/*
 * Captures GetCategoryItemsUseCase as a TypeReference subclass for Kodein type lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.usecase.GetCategoryItemsUseCase
import org.kodein.di.TypeReference

class GetCategoryItemsUseCaseTypeReference: TypeReference<GetCategoryItemsUseCase>()
