/*
 * Binds Retrofit as a Singleton built by RetrofitSingleton, so Retrofit lookups within one scope
 * share one instance.
 */
package com.code.pirates.onegold

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Singleton

internal object RetrofitModule : (Kodein.Builder) -> Unit {

    override fun invoke(builder: Kodein.Builder) {
      // default ref maker, synchronized creation
      builder.Bind(TT(RetrofitBindTypeRef()), null, null).with(Singleton(builder.scope, builder.contextType, TT(RetrofitSingletonTypeRef()), null, true, RetrofitSingleton))
  }
}
