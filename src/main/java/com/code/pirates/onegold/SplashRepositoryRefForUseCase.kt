/*
 * Type token for SplashRepository, used both to bind it and by SplashUseCaseBinding.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.splash.data.SplashRepository
import org.kodein.di.TypeReference

class SplashRepositoryRefForUseCase : TypeReference<SplashRepository>()
