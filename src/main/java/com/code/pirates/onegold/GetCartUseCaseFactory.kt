/*
 * Builds a GetCartUseCase for a Kodein binding, resolving its CartRepository from the container on
 * each invoke call.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.usecase.GetCartUseCase

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object GetCartUseCaseFactory : (NoArgBindingKodein<*>) -> GetCartUseCase {
  /**
   * Passes R.id.GetCartUseCase first, then the untagged repository resolved through
   * GetCartRepositoryRef.
   */
  override fun invoke(bindingKodein: NoArgBindingKodein<*>): GetCartUseCase =
      GetCartUseCase(R.id.GetCartUseCase,
          bindingKodein.dkodein.Instance(type = TT(GetCartRepositoryRef()), tag = null))
}
