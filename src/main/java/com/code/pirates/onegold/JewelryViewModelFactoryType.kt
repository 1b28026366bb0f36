package com.code.pirates.onegold

import com.code.pirates.onegold.goldsjewelery.viewmodel.JewelryViewModelFactory
import org.kodein.di.TypeReference

/**
 * Kodein type reference for [JewelryViewModelFactory]
 */
class JewelryViewModelFactoryType : TypeReference<JewelryViewModelFactory>()
