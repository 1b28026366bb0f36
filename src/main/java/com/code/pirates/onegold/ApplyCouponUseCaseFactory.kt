/*
 * Builds an ApplyCouponUseCase for a Kodein binding, fetching its CartRepository from the
 * container each time invoke runs.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.usecase.ApplyCouponUseCase

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object ApplyCouponUseCaseFactory : (NoArgBindingKodein<*>) -> ApplyCouponUseCase {
  /**
   * Passes R.id.ApplyCouponUseCase first, then the untagged repository resolved through
   * CouponRepositoryRef.
   */
  override fun invoke(bindingKodein: NoArgBindingKodein<*>): ApplyCouponUseCase =
      ApplyCouponUseCase(R.id.ApplyCouponUseCase,
      bindingKodein.dkodein.Instance(type = TT(CouponRepositoryRef()), tag = null))
}
