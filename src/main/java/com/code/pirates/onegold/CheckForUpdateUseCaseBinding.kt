/*
 * Builds the CheckForUpdateUseCase that SplashModule registers as a singleton, giving it the
 * R.id.CheckForUpdate id and the untagged SplashRepository binding, which SplashModule backs with
 * a SplashDataSource.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.splash.usecase.CheckForUpdateUseCase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object CheckForUpdateUseCaseBinding : (NoArgSimpleBindingKodein<*>) -> CheckForUpdateUseCase {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): CheckForUpdateUseCase {
        return CheckForUpdateUseCase(
            id = R.id.CheckForUpdate,
            splashRepository = kodein.dkodein.Instance(TT(SplashRepositoryRefForCheck()), null)
        )
    }
}
