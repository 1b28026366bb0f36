/*
 * Builds ProfileViewModel for the view model provider from the three use cases it was constructed
 * with. Every view model this factory creates therefore shares the same use case objects.
 */
package com.code.pirates.onegold.profile.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.profile.usecase.GetUserUseCase
import com.code.pirates.onegold.profile.usecase.UpdatePasswordUseCase
import com.code.pirates.onegold.profile.usecase.UpdateUserUseCase

class ProfileViewModelFactory(
    private val getUserUseCase: GetUserUseCase,
    private val updatePasswordUseCase: UpdatePasswordUseCase,
    private val updateUserUseCase: UpdateUserUseCase
) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * Returns a ProfileViewModel whatever modelClass is requested, with an unchecked cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProfileViewModel(
            getUserUseCase,
            updatePasswordUseCase,
            updateUserUseCase
        ) as T
    }
}
