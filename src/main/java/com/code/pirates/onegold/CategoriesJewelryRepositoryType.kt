package com.code.pirates.onegold

import com.code.pirates.onegold.goldsjewelery.data.JewelryRepository
import org.kodein.di.TypeReference

/**
 * Kodein type reference for [JewelryRepository]
 */
class CategoriesJewelryRepositoryType : TypeReference<JewelryRepository>()
