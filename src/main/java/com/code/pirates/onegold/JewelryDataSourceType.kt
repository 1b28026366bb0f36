package com.code.pirates.onegold

import com.code.pirates.onegold.goldsjewelery.data.remote.JewelryDataSource
import org.kodein.di.TypeReference

/**
 * Kodein type reference for [JewelryDataSource]
 */
class JewelryDataSourceType : TypeReference<JewelryDataSource>()
