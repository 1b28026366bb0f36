/*
 * Supplies AddressViewModel to the ViewModelProvider with four prebuilt use cases. create ignores
 * modelClass, always builds an AddressViewModel and casts it to T. It passes its fields in the
 * order the view model's constructor expects. Every instance it creates shares the same use case
 * objects.
 */
package com.code.pirates.onegold.address.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.address.usecase.AddAddressUseCase
import com.code.pirates.onegold.address.usecase.GetAddressesUseCase
import com.code.pirates.onegold.address.usecase.GetRegionsUseCase
import com.code.pirates.onegold.address.usecase.RemoveAddressUseCase

class AddressViewModelFactory(
    private val getAddressesUseCase: GetAddressesUseCase,
    private val removeAddressUseCase: RemoveAddressUseCase,
    private val addAddressUseCase:       AddAddressUseCase,
    private val getRegionsUseCase:      GetRegionsUseCase
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AddressViewModel(addAddressUseCase,getAddressesUseCase, removeAddressUseCase,getRegionsUseCase) as T
    }
}
