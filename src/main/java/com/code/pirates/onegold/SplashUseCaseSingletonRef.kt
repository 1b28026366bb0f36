/*
 * Type token under which SplashModule binds the SplashUseCase singleton.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.splash.usecase.SplashUseCase
import org.kodein.di.TypeReference

class SplashUseCaseSingletonRef : TypeReference<SplashUseCase>()
