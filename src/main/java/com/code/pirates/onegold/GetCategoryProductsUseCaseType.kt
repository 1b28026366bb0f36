package com.code.pirates.onegold

import com.code.pirates.onegold.goldsjewelery.usecase.GetCategoryProductsUseCase
import org.kodein.di.TypeReference

/**
 * Kodein type reference for [GetCategoryProductsUseCase]
 */
class GetCategoryProductsUseCaseType : TypeReference<GetCategoryProductsUseCase>()
