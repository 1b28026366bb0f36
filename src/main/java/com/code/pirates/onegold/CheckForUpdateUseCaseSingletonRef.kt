/*
 * Type token under which SplashModule binds the CheckForUpdateUseCase singleton.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.splash.usecase.CheckForUpdateUseCase
import org.kodein.di.TypeReference

class CheckForUpdateUseCaseSingletonRef : TypeReference<CheckForUpdateUseCase>()
