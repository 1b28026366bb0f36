package com.code.pirates.onegold

import com.code.pirates.onegold.goldsjewelery.usecase.CategoriesAdsUseCase
import org.kodein.di.TypeReference

/**
 * Kodein type reference for [CategoriesAdsUseCase]
 */
class JewelryViewModelFactoryCategoriesAdsUseCaseType : TypeReference<CategoriesAdsUseCase>()
