/*
 * Builds a RemoveItemCartUseCase for a Kodein binding, resolving its CartRepository from the
 * container on each invoke call.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.usecase.RemoveItemCartUseCase

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object RemoveItemCartUseCaseFactory :
    (NoArgBindingKodein<*>) -> RemoveItemCartUseCase {
  /**
   * Passes R.id.RemoveItemCartUseCase first, then the untagged repository from
   * RemoveItemRepositoryRef, the same key as other CartRepository references.
   */
  override fun invoke(bindingKodein: NoArgBindingKodein<*>): RemoveItemCartUseCase =
      RemoveItemCartUseCase(R.id.RemoveItemCartUseCase,
          bindingKodein.dkodein.Instance(type = TT(RemoveItemRepositoryRef()),
              tag = null))
}
