/*
 * Creates a CartDataSource around the Retrofit instance bound in Kodein, as the creator for a
 * simple no-argument binding.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.data.remote.CartDataSource

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object CartDataSourceFactory : (NoArgSimpleBindingKodein<*>) -> CartDataSource {
  /**
   * With tag null, the Retrofit lookup only matches an untagged binding.
   */
  override fun invoke(bindingKodein: NoArgSimpleBindingKodein<*>): CartDataSource =
      CartDataSource(bindingKodein.dkodein.Instance(type = TT(RetrofitTypeRef()),
          tag = null))
}
