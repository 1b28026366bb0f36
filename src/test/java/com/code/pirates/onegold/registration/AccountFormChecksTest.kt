/*
 * Walks through the account forms with input that fails one check at a time, expecting that
 * check's message in the dialog. The check helper types the given fields, taps the button and
 * dismisses the message. Fields typed earlier keep their values, so each call adds only what moves
 * the form past the previous error. The call order therefore follows the order in which each form
 * checks its fields. The forms covered are login, both register tabs, forgot and reset password,
 * change password and profile update. The stub's user count must stay at one throughout.
 */
package com.code.pirates.onegold.registration

import androidx.fragment.app.Fragment
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.profile.ui.ChangePasswordFragment
import com.code.pirates.onegold.profile.ui.ProfileActivity
import com.code.pirates.onegold.profile.ui.ProfileFragment
import com.code.pirates.onegold.profile.ui.UpdateProfileFragment
import com.code.pirates.onegold.registration.ui.ForgetPasswordFragment
import com.code.pirates.onegold.registration.ui.LoginFragment
import com.code.pirates.onegold.registration.ui.ResetPasswordFragment
import org.junit.Assert.assertEquals
import org.junit.Test

/** The input checks of the account forms, each answered by its message; no registration gets through. */
class AccountFormChecksTest : AppTest() {
    /**
     * Fields are filled in the given order before the tap. With none given, the form is submitted
     * as earlier calls left it.
     */
    private fun Fragment.check(button: Int, expected: Int, vararg fields: Pair<Int, String>) {
        fields.forEach { (id, text) -> type(id, text) }
        tap(this, button)
        expectMessage(str(expected))
    }

    @Test
    fun formsRejectBadInput() {
        val login = openLogin()
        screen(login, LoginFragment.TAG).apply {
            // A user name of one space is expected to count as empty.
            check(R.id.btnLogin, R.string.empty_user_name_email, R.id.etUserName to " ", R.id.etPassword to "demo123")
            check(R.id.btnLogin, R.string.enter_password, R.id.etUserName to "demo", R.id.etPassword to "")
            // Five characters fail the password check here; the register form below accepts six.
            check(R.id.btnLogin, R.string.invalid_password, R.id.etPassword to "demo1")
        }
        login.click(R.id.btnRegister)
        registerTab(login, 0).apply {
            // Submitted empty, the first check that fails is the name.
            check(R.id.btnRegister, R.string.empty_name)
            check(R.id.btnRegister, R.string.enter_password, R.id.etUserName to "sara")
            check(R.id.btnRegister, R.string.invalid_password, R.id.etPassword to "12345")
            // "123456" passes the length check, so the next message asks for the confirmation.
            check(R.id.btnRegister, R.string.enter_confirm_password, R.id.etPassword to "123456")
            check(R.id.btnRegister, R.string.invalid_confirm_password, R.id.etConfirmPassword to "123457")
            // With matching passwords and neither e-mail nor phone filled, the form asks for one
            // of them.
            check(R.id.btnRegister, R.string.emptyEmailAndPhone, R.id.etConfirmPassword to "123456")
            check(R.id.btnRegister, R.string.invalid_email, R.id.etEmail to "sara@")
            // A valid e-mail leaves only the unticked terms box, so the request is never sent.
            check(R.id.btnRegister, R.string.check_terms_conditions, R.id.etEmail to "sara@example.com")
        }
        registerTab(login, 1).apply {
            val valid = arrayOf(R.id.etUserName to "sara", R.id.etPassword to "123456", R.id.etConfirmPassword to "123456")
            // The mobile tab has its own fields; spreading [valid] fills them in one call.
            check(R.id.btnRegister, R.string.emptyEmailAndPhone, *valid)
            // "21234567" is rejected as a phone number, while "96551234567" below gets through to
            // the terms check.
            check(R.id.btnRegister, R.string.invalid_phone_number, R.id.etPhone to "21234567")
            tap(this, R.id.cbTerms)
            // Two taps leave the terms box as it was, unticked, so the terms message still
            // appears.
            tap(this, R.id.cbTerms)
            check(R.id.btnRegister, R.string.check_terms_conditions, R.id.etPhone to "96551234567")
        }
        // Back leaves the register tabs and returns to the login fragment.
        login.onBackPressed()
        tap(screen(login, LoginFragment.TAG), R.id.btnForgetPassword)
        screen(login, ForgetPasswordFragment.TAG).apply {
            check(R.id.btnSubmit, R.string.empty_email)
            check(R.id.btnSubmit, R.string.invalid_email, R.id.etUserName to "demo.example.com")
        }
        // Opens the reset form directly instead of through the verify step.
        login.navigateToFragment(ResetPasswordFragment.newInstance("token", true), null, true, ResetPasswordFragment.TAG, true)
        // No register attempt reached the stub: it still holds only the seeded user.
        assertEquals(1, server.store.users.size)
        screen(login, ResetPasswordFragment.TAG).apply {
            check(R.id.btnSubmit, R.string.enter_new_password)
            check(R.id.btnSubmit, R.string.invalid_new_password, R.id.etNewPassword to "12345")
            check(R.id.btnSubmit, R.string.enter_confirm_password, R.id.etNewPassword to "123456")
            check(R.id.btnSubmit, R.string.invalid_confirm_new_password, R.id.etConfirmPassword to "654321")
        }

        loginAsDemo()
        val profile = launch<ProfileActivity>()
        tap(screen(profile, ProfileFragment.TAG), R.id.btnChangePassword)
        screen(profile, ChangePasswordFragment.TAG).apply {
            check(R.id.btnSubmit, R.string.enter_old_password)
            check(R.id.btnSubmit, R.string.invalid_password, R.id.etOldPassword to "demo1")
            check(R.id.btnSubmit, R.string.enter_new_password, R.id.etOldPassword to "demo123")
            check(R.id.btnSubmit, R.string.invalid_new_password, R.id.etNewPassword to "12345")
            check(R.id.btnSubmit, R.string.enter_confirm_password, R.id.etNewPassword to "demo123")
            // With the confirmation matching, an old password equal to the new one is refused.
            check(R.id.btnSubmit, R.string.old_password_same_as_new_password, R.id.etConfirmPassword to "demo123")
            // Moving the new password away from the confirmation gives the mismatch message.
            check(R.id.btnSubmit, R.string.invalid_confirm_new_password, R.id.etNewPassword to "123456")
        }
        profile.onBackPressed()
        val shown = screen(profile, ProfileFragment.TAG)
        // Waits for the fetched name so the edit form opens with the current data.
        waitUntil("profile data") { shown.v<android.widget.TextView>(R.id.tvName).text == "Demo" }
        tap(shown, R.id.btnEditProfile)
        screen(profile, UpdateProfileFragment.TAG).apply {
            check(R.id.btnUpdate, R.string.empty_name, R.id.etName to "")
            check(R.id.btnUpdate, R.string.empty_email, R.id.etName to "Demo", R.id.etEmail to "")
            check(R.id.btnUpdate, R.string.invalid_email, R.id.etEmail to "demo@")
            check(R.id.btnUpdate, R.string.empty_mobile, R.id.etEmail to "demo@example.com", R.id.etPhone to "")
            // A number with a leading plus is expected to be invalid on this form.
            check(R.id.btnUpdate, R.string.invalid_mobile, R.id.etPhone to "+96551234567")
        }
    }
}
