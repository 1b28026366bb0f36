/*
 * Creator for the Retrofit singleton binding; it ignores the Kodein context and returns
 * RetrofitProvider.getInstance() directly.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.network.RetrofitProvider
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import retrofit2.Retrofit

internal object RetrofitSingleton : (NoArgSimpleBindingKodein<*>) -> Retrofit {

    override fun invoke(noArgSimpleBindingKodein: NoArgSimpleBindingKodein<*>): Retrofit {
            return RetrofitProvider.getInstance()
      }
}
