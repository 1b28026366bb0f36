package com.code.pirates.onegold

import com.code.pirates.onegold.info.data.remote.InfoDataSource
import org.kodein.di.TypeReference

/**
 * Kodein type reference for [InfoDataSource]
 */
class InfoDataSourceType : TypeReference<InfoDataSource>()
