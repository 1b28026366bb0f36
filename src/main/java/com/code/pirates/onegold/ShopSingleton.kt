/*
 * Creates a ShopDataSource around the untagged Retrofit instance resolved from the container,
 * which comes from RetrofitModule's singleton when that module is installed.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.shop.data.remote.ShopDataSource
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import retrofit2.Retrofit

internal object ShopSingleton : (NoArgSimpleBindingKodein<*>) -> ShopDataSource {

    override fun invoke(noArgSimpleBindingKodein: NoArgSimpleBindingKodein<*>): ShopDataSource {
        val retrofit: Retrofit = noArgSimpleBindingKodein.dkodein.Instance<Retrofit>(TT(ShopRetrofitTypeRef()), null)
        return ShopDataSource(retrofit)
      }
}
