/*
 * Factory that answers every request with a ShopRegistrationViewModel over the same
 * RegisterShopUseCase; modelClass is not checked, only cast to T.
 */
package com.code.pirates.onegold.shopregistration.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.shopregistration.usecase.RegisterShopUseCase

class ShopRegistrationViewModelFactory(
    private val registerShopUseCase: RegisterShopUseCase
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ShopRegistrationViewModel(registerShopUseCase) as T
    }
}
