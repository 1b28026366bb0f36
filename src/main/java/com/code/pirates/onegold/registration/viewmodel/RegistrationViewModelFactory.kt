/*
 * Supplies RegistrationViewModel instances to the ViewModelProvider. Each one is built from the
 * six registration use cases given to this factory's constructor, so the view model never creates
 * them itself.
 */
package com.code.pirates.onegold.registration.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.registration.usecase.ForgetPasswordUseCase
import com.code.pirates.onegold.registration.usecase.LoginUseCase
import com.code.pirates.onegold.registration.usecase.RegisterUseCase
import com.code.pirates.onegold.registration.usecase.ResetPasswordUseCase
import com.code.pirates.onegold.registration.usecase.TermsUseCase
import com.code.pirates.onegold.registration.usecase.VerifyUseCase

class RegistrationViewModelFactory(
    private val registerUseCase: RegisterUseCase,
    private val termsUseCase: TermsUseCase,
    private val loginUseCase: LoginUseCase,
    private val forgetPasswordUseCase: ForgetPasswordUseCase,
    private val verifyUseCase: VerifyUseCase,
    private val resetPasswordUseCase: ResetPasswordUseCase
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Returns a new RegistrationViewModel whatever modelClass is passed, and casts the result to T
     * without checking it against modelClass.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return RegistrationViewModel(
            registerUseCase,
            termsUseCase,
            loginUseCase,
            forgetPasswordUseCase,
            verifyUseCase,
            resetPasswordUseCase
        ) as T
    }
}
