/*
 * Type token SplashViewModelFactoryBinding uses to fetch the SplashUseCase singleton.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.splash.usecase.SplashUseCase
import org.kodein.di.TypeReference

class SplashUseCaseRef : TypeReference<SplashUseCase>()
