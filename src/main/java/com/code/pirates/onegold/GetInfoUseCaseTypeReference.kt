/*
 * Kodein type token that keeps the full GetInfoUseCase type for generic lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.info.usecase.GetInfoUseCase
import org.kodein.di.TypeReference

class GetInfoUseCaseTypeReference : TypeReference<GetInfoUseCase>()
