package com.code.pirates.onegold

import com.code.pirates.onegold.info.viewmodel.InfoViewModelFactory
import org.kodein.di.TypeReference

/**
 * Kodein type reference for [InfoViewModelFactory]
 */
class InfoViewModelFactoryType : TypeReference<InfoViewModelFactory>()
