/*
 * Builds SplashViewModel from the two use cases it is given, so a ViewModelProvider can create it;
 * create ignores the requested class and casts the result to T.
 */
package com.code.pirates.onegold.splash.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.splash.usecase.CheckForUpdateUseCase
import com.code.pirates.onegold.splash.usecase.SplashUseCase

class SplashViewModelFactory(
    private val splashUseCase : SplashUseCase, private val checkForUpdateUseCase: CheckForUpdateUseCase): ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return SplashViewModel(splashUseCase,checkForUpdateUseCase) as T
    }
}
