/*
 * Builds CartViewModel for ViewModelProvider from five use cases it receives once and hands to
 * every view model it creates.
 */
package com.code.pirates.onegold.cart.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.cart.usecase.ApplyCouponUseCase
import com.code.pirates.onegold.cart.usecase.CheckoutUseCase
import com.code.pirates.onegold.cart.usecase.GetCartUseCase
import com.code.pirates.onegold.cart.usecase.RemoveItemCartUseCase
import com.code.pirates.onegold.cart.usecase.UpdateCartUseCase

class CartViewModelFactory constructor(
    private val getCartUseCase: GetCartUseCase,
    private val removeItemCartUseCase: RemoveItemCartUseCase,
    private val updateCartUseCase: UpdateCartUseCase,
    private val applyCouponUseCase: ApplyCouponUseCase,
    private val checkoutUseCase: CheckoutUseCase
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is ignored and the result is cast unchecked to T, so every request yields a
     * CartViewModel; each one shares the same use case instances and their mutable request fields.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return CartViewModel(
            getCartUseCase,
            removeItemCartUseCase,
            updateCartUseCase,
            applyCouponUseCase,
            checkoutUseCase
        ) as T
    }
}
