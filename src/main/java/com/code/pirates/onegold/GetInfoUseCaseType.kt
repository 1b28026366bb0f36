package com.code.pirates.onegold

import com.code.pirates.onegold.info.usecase.GetInfoUseCase
import org.kodein.di.TypeReference

/**
 * Kodein type reference for [GetInfoUseCase]
 */
class GetInfoUseCaseType : TypeReference<GetInfoUseCase>()
