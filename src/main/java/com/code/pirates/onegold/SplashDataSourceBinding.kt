/*
 * Creates the SplashDataSource that SplashModule holds as the SplashRepository singleton,
 * injecting the untagged Retrofit instance that Kodein resolves when the singleton is first
 * created.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.splash.data.remote.SplashDataSource
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object SplashDataSourceBinding : (NoArgSimpleBindingKodein<*>) -> SplashDataSource {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): SplashDataSource {
        return SplashDataSource(retrofit = kodein.dkodein.Instance(TT(RetrofitRef()), null))
    }
}
