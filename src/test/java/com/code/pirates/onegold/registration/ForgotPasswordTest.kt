/*
 * Runs the forgotten-password flow end to end against the stub. It requests a code by e-mail,
 * resends it three times, enters the code the stub stored, sets a new password and then logs in.
 * After the third resend the resend row is expected to give way to the timer. The login screen
 * finishes once the password is changed. A new login screen reached by following it must reject
 * the old password and accept the new one.
 */
package com.code.pirates.onegold.registration

import android.view.View
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.registration.ui.ForgetPasswordFragment
import com.code.pirates.onegold.registration.ui.RegistrationActivity
import com.code.pirates.onegold.registration.ui.ResetPasswordFragment
import com.code.pirates.onegold.registration.ui.VerifyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.text

/** Forgot password from the login screen: e-mail, the code the stub made, a new password, then logging in. */
class ForgotPasswordTest : AppTest() {
    @Test
    fun resetWithTheMailedCodeThenLogIn() {
        val login = openLogin()
        login.click(R.id.btnForgetPassword)
        val forget = screen(login, ForgetPasswordFragment.TAG)
        forget.type(R.id.etUserName, "demo@example.com")
        tap(forget, R.id.btnSubmit)
        val verify = screen(login, VerifyFragment.TAG) as VerifyFragment
        // Each round waits for the view model's loading to end, so the next resend starts after
        // the previous request is done.
        repeat(3) {
            tap(verify, R.id.tvResend)
            expectMessage(str(R.string.newCodeResent))
            waitUntil("new code") { !verify.getViewModel().loadingIndicator.isLoading }
        }
        // After three resends the resend row is hidden and the timer shows instead.
        assertEquals(View.GONE, verify.v<View>(R.id.linearResend).visibility)
        assertEquals(View.VISIBLE, verify.v<View>(R.id.linearTimer).visibility)
        val code = server.store.resetCodes["demo@example.com"]!!
        // The code is the stub's latest one for the address and must be six digits; the failure
        // message shows the code itself.
        assertTrue(code, code.matches(Regex("[0-9]{6}")))
        verify.type(R.id.codeView, code)
        tap(verify, R.id.btnSubmit)
        val reset = screen(login, ResetPasswordFragment.TAG)
        reset.type(R.id.etNewPassword, "fresh12")
        reset.type(R.id.etConfirmPassword, "fresh12")
        tap(reset, R.id.btnSubmit)
        waitUntil("changed") { message() != null }
        assertEquals(text("password_changed", "ar"), message())
        tapDialog()
        // A changed password finishes the login screen, which the next step follows.
        assertTrue(login.isFinishing)

        val again = follow<RegistrationActivity>(login)
        assertFalse(logIn(again, "demo", "demo123"))
        expectMessage(text("bad_login", "ar"))
        assertTrue(logIn(again, "demo", "fresh12"))
    }
}
