/*
 * Type token for CheckForUpdateUseCase that SplashViewModelFactoryBinding uses to fetch the
 * singleton instance.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.splash.usecase.CheckForUpdateUseCase
import org.kodein.di.TypeReference

class CheckForUpdateUseCaseRef : TypeReference<CheckForUpdateUseCase>()
