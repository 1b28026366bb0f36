/*
 * Drives the profile screen. It validates user and password input, hands each valid request to the
 * matching use case, and routes results to the UI through LiveData. A failed validation posts one
 * string resource id on emptyField, and the first failing check wins. Results arrive in onSuccess,
 * which tells them apart by type. Both the fetch and the update produce a User, so the
 * updateProfile flag marks which User results must also be copied into shared preferences.
 */
package com.code.pirates.onegold.profile.viewmodel

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseViewModel
import com.code.pirates.onegold.baselayer.UseCase
import com.code.pirates.onegold.profile.model.UpdatePasswordRequest
import com.code.pirates.onegold.profile.model.UpdatePasswordResponse
import com.code.pirates.onegold.profile.model.UpdateUserRequest
import com.code.pirates.onegold.profile.usecase.GetUserUseCase
import com.code.pirates.onegold.profile.usecase.UpdatePasswordUseCase
import com.code.pirates.onegold.profile.usecase.UpdateUserUseCase
import com.code.pirates.onegold.registration.model.User
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.Utils

class ProfileViewModel(
    @UseCase(R.id.GetUserUseCase) private val getUserUseCase: GetUserUseCase,
    @UseCase(R.id.UpdatePasswordUseCase) private val updatePasswordUseCase: UpdatePasswordUseCase,
    @UseCase(R.id.UpdateUserUseCase) private val updateUserUseCase: UpdateUserUseCase
) : BaseViewModel() {
    /**
     * Set just before an update runs and cleared when its User result arrives, so a plain getUser
     * result does not rewrite the stored profile.
     */
    private var updateProfile: Boolean = false

    val userLiveData = MutableLiveData<User>()

    val updatePasswordLiveData = MutableLiveData<UpdatePasswordResponse>()

    /**
     * Holds the resource id of the first failed check, for example R.string.empty_email.
     */
    val emptyField = MutableLiveData<Int>()

    init {
        start()
    }

    fun getUser() {
        startLoading()
        executeUseCase(getUserUseCase)
    }

    /**
     * Loading starts before validation, so it must be stopped right away on failure or the
     * indicator would stay on.
     */
    fun updatePassword(updatePasswordRequest: UpdatePasswordRequest) {
        startLoading()
        if (isValidPasswords(updatePasswordRequest)) {
            updatePasswordUseCase.updatePasswordRequest = updatePasswordRequest
            executeUseCase(updatePasswordUseCase)
        } else stopLoading()
    }

    /**
     * Unlike updatePassword, loading starts only once validation passes. The flag is set before
     * execution so onSuccess knows to persist the result.
     */
    fun updateUser(request: UpdateUserRequest) {
        if (isValidUser(request)) {
            startLoading()
            updateProfile = true
            updateUserUseCase.user = request
            executeUseCase(updateUserUseCase)
        }
    }

    /**
     * Checks run in a fixed order: name, email present, email format, phone present, phone format.
     * Only the first failure is reported, so an empty name together with a bad email reports only
     * empty_name.
     */
    private fun isValidUser(user: UpdateUserRequest): Boolean {
        if (user.name.isNullOrEmpty()) emptyField.value = R.string.empty_name
        else if (user.email.isNullOrEmpty()) emptyField.value = R.string.empty_email
        else if (!Patterns.EMAIL_ADDRESS.matcher(user.email!!)
                .matches()
        ) emptyField.value = R.string.invalid_email
        else if (user.phone.isNullOrEmpty()) emptyField.value = R.string.empty_mobile
        else if (!Utils.isValidPhoneNumber(user.phone!!)) emptyField.value = R.string.invalid_mobile
        else return true
        return false
    }

    /**
     * The old and new passwords each need at least 6 characters. Emptiness of the confirmation is
     * checked before sameness. For example, old "secret1", new "secret1" and confirmation
     * "secret1" pass every length check but report old_password_same_as_new_password.
     */
    private fun isValidPasswords(updatePasswordRequest: UpdatePasswordRequest): Boolean {
        if (updatePasswordRequest.oldPassword.isNullOrEmpty()) emptyField.value =
            R.string.enter_old_password
        else if (updatePasswordRequest.oldPassword!!.length < 6) emptyField.value =
            R.string.invalid_password
        else if (updatePasswordRequest.password.isNullOrEmpty()) emptyField.value =
            R.string.enter_new_password
        else if (updatePasswordRequest.password!!.length < 6) emptyField.value =
            R.string.invalid_new_password
        else if (updatePasswordRequest.passwordConfirmation.isNullOrEmpty()) emptyField.value =
            R.string.enter_confirm_password
        else if (updatePasswordRequest.password == updatePasswordRequest.oldPassword) emptyField.value =
            R.string.old_password_same_as_new_password
        else if (updatePasswordRequest.passwordConfirmation != updatePasswordRequest.password) emptyField.value =
            R.string.invalid_confirm_new_password
        else return true
        return false
    }

    /**
     * Any result type other than these two is ignored, and loading is not stopped for it.
     */
    override fun <M> onSuccess(response: M) {
        when (response) {
            is User -> {
                stopLoading()
                // The flag is cleared before persisting, so the next getUser result is shown
                // without being written to preferences.
                if (updateProfile) {
                    updateProfile = false
                    updateDataShared(response)
                }
                userLiveData.value = response
            }
            is UpdatePasswordResponse -> {
                stopLoading()
                updatePasswordLiveData.value = response
            }
        }
    }

    /**
     * Flags the navigation header for refresh and stores each non-null field. A null name, email
     * or phone leaves the previously stored value in place.
     */
    private fun updateDataShared(user: User) {
        SharedPrefManager.write("PREF_UPDATE_NAV_HEADER", true)
        user.name?.let { name -> SharedPrefManager.write("PREF_USER_NAME", name) }
        user.email?.let { email -> SharedPrefManager.write("PREF_USER_EMAIL", email) }
        user.phone?.let { phone -> SharedPrefManager.write("PREF_USER_PHONE", phone) }
        // Unlike the other fields, a null or empty photo overwrites any stored image path with an
        // empty string instead of keeping the old one.
        if (user.photo.isNullOrEmpty()) {
            SharedPrefManager.write(
                "PREF_USER_IMAGE_PATH",
                ""
            )
        } else {
            SharedPrefManager.write("PREF_USER_IMAGE_PATH", user.photo!!)
        }
    }
}
