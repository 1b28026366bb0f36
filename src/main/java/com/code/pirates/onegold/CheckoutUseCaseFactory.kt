/*
 * Builds a CheckoutUseCase for a Kodein binding, resolving its CartRepository from the container
 * on each invoke call.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.usecase.CheckoutUseCase

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object CheckoutUseCaseFactory : (NoArgBindingKodein<*>) -> CheckoutUseCase {
  /**
   * Passes R.id.CheckoutUseCase first, then the untagged repository resolved through
   * CheckoutRepositoryRef.
   */
  override fun invoke(bindingKodein: NoArgBindingKodein<*>): CheckoutUseCase =
      CheckoutUseCase(R.id.CheckoutUseCase,
          bindingKodein.dkodein.Instance(type = TT(CheckoutRepositoryRef()), tag = null))
}
