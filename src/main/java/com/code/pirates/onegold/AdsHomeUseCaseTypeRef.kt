/*
 * Captures AdsHomeUseCase as a runtime type key for Kodein lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.home.usecase.AdsHomeUseCase
import org.kodein.di.TypeReference

class AdsHomeUseCaseTypeRef : TypeReference<AdsHomeUseCase>()
