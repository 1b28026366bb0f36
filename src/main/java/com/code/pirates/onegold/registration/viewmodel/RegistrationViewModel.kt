/*
 * Drives the registration screens. Each public action starts loading and checks its input. On
 * failure it reports the first problem as a string resource through emptyField and stops loading;
 * otherwise it hands the input to its use case and runs it. Results come back through onSuccess,
 * which identifies the response by its type, stops loading and posts it on the matching
 * single-event LiveData. A login whose verified value is 1 also writes the account's details into
 * SharedPrefManager. The use cases are shared mutable objects, so each action overwrites their
 * input field just before executing them.
 */
package com.code.pirates.onegold.registration.viewmodel

import android.util.Patterns
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseViewModel
import com.code.pirates.onegold.baselayer.SingleLiveEvent
import com.code.pirates.onegold.baselayer.UseCase
import com.code.pirates.onegold.registration.UserType
import com.code.pirates.onegold.registration.model.ForgetPasswordResponse
import com.code.pirates.onegold.registration.model.LoginResponse
import com.code.pirates.onegold.registration.model.RegisterResponse
import com.code.pirates.onegold.registration.model.ResetPasswordRequest
import com.code.pirates.onegold.registration.model.ResetPasswordResponse
import com.code.pirates.onegold.registration.model.TermsResponse
import com.code.pirates.onegold.registration.model.User
import com.code.pirates.onegold.registration.model.VerifyRequest
import com.code.pirates.onegold.registration.model.VerifyResponse
import com.code.pirates.onegold.registration.usecase.ForgetPasswordUseCase
import com.code.pirates.onegold.registration.usecase.LoginUseCase
import com.code.pirates.onegold.registration.usecase.RegisterUseCase
import com.code.pirates.onegold.registration.usecase.ResetPasswordUseCase
import com.code.pirates.onegold.registration.usecase.TermsUseCase
import com.code.pirates.onegold.registration.usecase.VerifyUseCase
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.Utils

class RegistrationViewModel(
    @UseCase(R.id.RegisterUseCase) private val registerUseCase: RegisterUseCase,
    @UseCase(R.id.TermsUseCase) private val termsUseCase: TermsUseCase,
    @UseCase(R.id.LoginUseCase) private val loginUseCase: LoginUseCase,
    @UseCase(R.id.ForgetPasswordUseCase) private val forgetPasswordUseCase: ForgetPasswordUseCase,
    @UseCase(R.id.Verify) private val verifyUseCase: VerifyUseCase,
    @UseCase(R.id.ResetPassword) private val resetPasswordUseCase: ResetPasswordUseCase
) : BaseViewModel() {

    /**
     * Each result LiveData below is filled only from onSuccess.
     */
    val registerLiveData = SingleLiveEvent<RegisterResponse>()

    /**
     * Holds the string resource id of the first failed validation rule; every validator writes it
     * before returning false.
     */
    val emptyField = SingleLiveEvent<Int>()

    val termsLiveData = SingleLiveEvent<TermsResponse>()

    val loginLiveData = SingleLiveEvent<LoginResponse>()

    val forgetPasswordLiveData = SingleLiveEvent<ForgetPasswordResponse>()

    val verifyLiveData = SingleLiveEvent<VerifyResponse>()

    val resetPasswordLiveData = SingleLiveEvent<ResetPasswordResponse>()

    /**
     * Calls the inherited start() once, before any action can run.
     */
    init {
        start()
    }

    /**
     * Loading starts before validation, so the invalid branch has to stop it again; a valid user
     * is completed and becomes the register use case's input.
     */
    fun register(user: User, isTermsChecked: Boolean) {
        startLoading()
        if (isValidFields(user, isTermsChecked)) {
            // The token and type are written onto the caller's own User object, so the caller sees
            // these changes too.
            user.firebaseToken = SharedPrefManager.read(
                "PREF_FIREBASE_TOKEN", ""
            ).toString()
            user.type = UserType.USER.value
            registerUseCase.user = user
            executeUseCase(registerUseCase)
        } else {
            stopLoading()
        }
    }

    /**
     * Follows the same flow as register with the login rules; only the push token is added here,
     * and the user type is left untouched.
     */
    fun login(user: User) {
        startLoading()
        if (isValidLogin(user)) {
            user.firebaseToken = SharedPrefManager.read(
                "PREF_FIREBASE_TOKEN",
                ""
            ).toString()
            loginUseCase.user = user
            executeUseCase(loginUseCase)
        } else {
            stopLoading()
        }
    }

    /**
     * A null email becomes an empty string, so isForgetPassword reports it as empty.
     */
    fun forgetPassword(user: User) {
        startLoading()
        if (isForgetPassword(user.email.orEmpty())) {
            forgetPasswordUseCase.user = user
            executeUseCase(forgetPasswordUseCase)
        } else {
            stopLoading()
        }
    }


    /**
     * No local validation: the request goes out exactly as given, and loading is left running for
     * onSuccess to stop.
     */
    fun verify(verifyRequest: VerifyRequest) {
        startLoading()
        verifyUseCase.verifyRequest = verifyRequest
        executeUseCase(verifyUseCase)
    }

    fun resetPassword(resetPasswordRequest: ResetPasswordRequest) {
        startLoading()
        if (isValidPasswords(resetPasswordRequest)) {
            resetPasswordUseCase.resetPasswordRequest = resetPasswordRequest
            executeUseCase(resetPasswordUseCase)
        } else {
            stopLoading()
        }
    }

    /**
     * Checks the new password, then its confirmation, and stops at the first failure. For example,
     * "abc12" has length 5 and fails the six-character minimum with invalid_new_password before
     * the confirmation is examined, while "abc123" confirmed as "abc124" fails on the mismatch.
     */
    private fun isValidPasswords(resetPasswordRequest: ResetPasswordRequest): Boolean {

        if (resetPasswordRequest.password.isNullOrEmpty()) {
            emptyField.value = R.string.enter_new_password
            return false
        } else if ((resetPasswordRequest.password?.length!! < 6)) {
            emptyField.value = R.string.invalid_new_password
            return false
        }

        if (resetPasswordRequest.passwordConfirmation.isNullOrEmpty()) {
            emptyField.value = R.string.enter_confirm_password
            return false
        } else if (resetPasswordRequest.passwordConfirmation != resetPasswordRequest.password) {
            emptyField.value = R.string.invalid_confirm_new_password
            return false
        }

        return true
    }

    /**
     * email is non-null here, so isNullOrEmpty only catches the empty string; Android's
     * Patterns.EMAIL_ADDRESS then decides whether the format is acceptable.
     */
    private fun isForgetPassword(email: String): Boolean {
        when {
            email.isNullOrEmpty() -> {
                emptyField.value = R.string.empty_email
                return false
            }
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                emptyField.value = R.string.invalid_email
                return false
            }
            else -> return true
        }
    }

    /**
     * userName is checked only for presence, not format; the password needs at least six
     * characters, so "12345" yields invalid_password.
     */
    private fun isValidLogin(user: User): Boolean {
        when {
            user.userName.isNullOrEmpty() -> {
                emptyField.value = R.string.empty_user_name_email
                return false
            }
            user.password.isNullOrEmpty() -> {
                emptyField.value = R.string.enter_password
                return false
            }
            user.password?.length!! < 6 -> {
                emptyField.value = R.string.invalid_password
                return false
            }
            else -> return true
        }

    }


    /**
     * Takes no input and skips validation; the terms arrive as a TermsResponse in onSuccess.
     */
    fun getTerms() {
        startLoading()
        executeUseCase(termsUseCase)
    }


    /**
     * Rules run in this order and the first failure wins: name, user name, password presence, the
     * six-character minimum, confirmation presence and match, at least one of email or phone, a
     * well-formed email if one is given, a valid phone if one is given, then the terms box. For
     * example, an empty email with a phone set skips the email format rule and goes on to
     * Utils.isValidPhoneNumberRegister.
     */
    private fun isValidFields(user: User, isTermsChecked: Boolean): Boolean {

        when {
            user.name.isNullOrEmpty() -> {
                emptyField.value = R.string.empty_name
                return false
            }
            user.userName.isNullOrEmpty() -> {
                emptyField.value = R.string.empty_user_name
                return false
            }

            user.password.isNullOrEmpty() -> {
                emptyField.value = R.string.enter_password
                return false
            }
            (user.password?.length!! < 6) -> {
                emptyField.value = R.string.invalid_password
                return false
            }
            user.passwordConfirmation.isNullOrEmpty() -> {
                emptyField.value = R.string.enter_confirm_password
                return false
            }
            (user.passwordConfirmation != user.password) -> {
                emptyField.value = R.string.invalid_confirm_password
                return false
            }
            (user.email.isNullOrEmpty() && user.phone.isNullOrEmpty()) -> {
                emptyField.value = R.string.emptyEmailAndPhone
                return false
            }
            (!user.email.isNullOrEmpty() && !Patterns.EMAIL_ADDRESS.matcher(user.email!!)
                .matches()) -> {
                emptyField.value = R.string.invalid_email
                return false
            }
            (!user.phone.isNullOrEmpty() && !Utils.isValidPhoneNumberRegister(user.phone!!)) -> {
                emptyField.value = R.string.invalid_phone_number
                return false
            }

            // Checked last, so a form with a field error reports that error rather than the
            // unchecked terms.
            !isTermsChecked -> {
                emptyField.value = R.string.check_terms_conditions
                return false
            }
        }
        return true


    }

    /**
     * Dispatches on the runtime type of the response, since the method is generic; a response of
     * any other type matches no branch, so nothing is posted and loading is not stopped.
     */
    override fun <M> onSuccess(response: M) {
        if (response is RegisterResponse) {
            stopLoading()
            registerLiveData.value = response
        } else if (response is TermsResponse) {
            stopLoading()
            termsLiveData.value = response
        } else if (response is LoginResponse) {
            stopLoading()
            // Only verified accounts are persisted locally
            if (response.verified == 1) {
                // Any other verified value, including null, skips the write.
                updateShared(response)
            }
            // Posted whether or not the account was verified.
            loginLiveData.value = response
        } else if (response is ForgetPasswordResponse) {
            stopLoading()
            forgetPasswordLiveData.value = response
        } else if (response is VerifyResponse) {
            stopLoading()
            verifyLiveData.value = response
        } else if (response is ResetPasswordResponse) {
            stopLoading()
            resetPasswordLiveData.value = response
        }
    }

    /**
     * Writes each non-null field of the response under its own preference key; keys for null
     * fields keep whatever they held before.
     */
    private fun updateShared(user: RegisterResponse) {
        if (user.id != null) {
            SharedPrefManager.write("PREF_USER_ID", user.id!!)
        }

        if (user.email != null) {
            SharedPrefManager.write("PREF_USER_EMAIL", user.email!!)
        }
        if (user.name != null) {
            SharedPrefManager.write("PREF_USER_NAME", user.name!!)
        }
        if (user.phone != null) {
            SharedPrefManager.write("PREF_USER_PHONE", user.phone!!)
        }
        if (user.photoPath != null) {
            SharedPrefManager.write("PREF_USER_IMAGE_PATH", user.photoPath!!)
        }

        if (user.userName != null) {
            SharedPrefManager.write("PREF_USER_USERNAME", user.userName!!)
        }

        // Always stored as USER, whatever the response contains.
        SharedPrefManager.write("PREF_USER_TYPE", UserType.USER.value)
    }

    /**
     * Uses the same key mapping as the RegisterResponse overload; onSuccess calls it only for
     * logins whose verified value is 1.
     */
    private fun updateShared(user: LoginResponse) {
        if (user.id != null) {
            SharedPrefManager.write("PREF_USER_ID", user.id!!)
        }

        if (user.email != null) {
            SharedPrefManager.write("PREF_USER_EMAIL", user.email!!)
        }
        if (user.name != null) {
            SharedPrefManager.write("PREF_USER_NAME", user.name!!)
        }
        if (user.phone != null) {
            SharedPrefManager.write("PREF_USER_PHONE", user.phone!!)
        }
        if (user.photoPath != null) {
            SharedPrefManager.write("PREF_USER_IMAGE_PATH", user.photoPath!!)
        }

        if (user.userName != null) {
            SharedPrefManager.write("PREF_USER_USERNAME", user.userName!!)
        }

        SharedPrefManager.write("PREF_USER_TYPE", UserType.USER.value)
    }


}
