/*
 * Assembles a CartViewModelFactory from five cart use cases, each resolved from Kodein through its
 * own type reference with no tag. Every lookup runs inside invoke, so the use cases are fetched
 * when the binding creates the factory, not when this object loads.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.cart.viewmodel.CartViewModelFactory

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object CartViewModelFactoryProvider : (NoArgBindingKodein<*>) -> CartViewModelFactory {
  /**
   * Constructor arguments are positional: get cart, remove item, update cart, apply coupon, then
   * checkout.
   */
  override fun invoke(bindingKodein: NoArgBindingKodein<*>): CartViewModelFactory
      = CartViewModelFactory(
      bindingKodein.dkodein.Instance(type = TT(GetCartUseCaseRef()),
          tag = null),
      bindingKodein.dkodein.Instance(type = TT(RemoveItemCartUseCaseRef()),
          tag = null),
      bindingKodein.dkodein.Instance(type = TT(UpdateCartUseCaseRef()),
          tag = null),
      bindingKodein.dkodein.Instance(type = TT(ApplyCouponUseCaseRef()),
          tag = null),
      bindingKodein.dkodein.Instance(type = TT(CheckoutUseCaseRef()),
          tag = null))
}
