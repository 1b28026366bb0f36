/*
 * Type token under which SplashModule binds the SplashViewModelFactory provider.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.splash.viewmodel.SplashViewModelFactory
import org.kodein.di.TypeReference

class SplashViewModelFactoryRef : TypeReference<SplashViewModelFactory>()
