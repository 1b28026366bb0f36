package com.code.pirates.onegold

import com.code.pirates.onegold.goldsjewelery.usecase.CategoriesUseCase
import org.kodein.di.TypeReference

/**
 * Kodein type reference for [CategoriesUseCase]
 */
class CategoriesUseCaseType : TypeReference<CategoriesUseCase>()
