/*
 * Creates a SplashViewModelFactory on each Provider retrieval, wiring in SplashUseCase and
 * CheckForUpdateUseCase; these refs denote the same types as the singleton bindings, so every call
 * reuses those instances.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.splash.viewmodel.SplashViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object SplashViewModelFactoryBinding : (NoArgBindingKodein<*>) -> SplashViewModelFactory {
    override fun invoke(kodein: NoArgBindingKodein<*>): SplashViewModelFactory {
        return SplashViewModelFactory(
            splashUseCase = kodein.dkodein.Instance(TT(SplashUseCaseRef()), null),
            checkForUpdateUseCase = kodein.dkodein.Instance(TT(CheckForUpdateUseCaseRef()), null)
        )
    }
}
