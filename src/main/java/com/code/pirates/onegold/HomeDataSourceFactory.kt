/*
 * Creates a HomeDataSource around a Retrofit instance that Kodein resolves by RetrofitTypeRef with
 * no tag.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.home.data.remote.HomeDataSource
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object HomeDataSourceFactory : (NoArgSimpleBindingKodein<*>) -> HomeDataSource {
    override fun invoke(provider: NoArgSimpleBindingKodein<*>): HomeDataSource {
        return with(provider) {
            val retrofit = dkodein.Instance(TT(RetrofitTypeRef()), null)
            HomeDataSource(retrofit)
        }
    }

}
