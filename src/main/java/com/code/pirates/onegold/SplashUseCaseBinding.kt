/*
 * Creates the SplashUseCase that SplashModule registers as a singleton, passing the
 * R.id.SplashUseCase id and the same SplashRepository singleton that CheckForUpdateUseCase
 * receives.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.splash.usecase.SplashUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object SplashUseCaseBinding : (NoArgSimpleBindingKodein<*>) -> SplashUseCase {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): SplashUseCase {
        return SplashUseCase(
            id = R.id.SplashUseCase,
            splashRepository = kodein.dkodein.Instance(TT(SplashRepositoryRefForUseCase()), null)
        )
    }
}
