/*
 * Builds an UpdateCartUseCase for a Kodein binding, resolving its CartRepository from the
 * container on each invoke call.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.usecase.UpdateCartUseCase

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object UpdateCartUseCaseFactory : (NoArgBindingKodein<*>) -> UpdateCartUseCase {
  /**
   * Passes R.id.UpdateCartUseCase first, then the untagged repository resolved through
   * UpdateRepositoryRef.
   */
  override fun invoke(bindingKodein: NoArgBindingKodein<*>): UpdateCartUseCase =
      UpdateCartUseCase(R.id.UpdateCartUseCase,
          bindingKodein.dkodein.Instance(type = TT(UpdateRepositoryRef()),
              tag = null))
}
