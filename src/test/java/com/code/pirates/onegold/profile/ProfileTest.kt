/*
 * Opens the profile from the side menu header as the demo user and checks its four shown fields.
 * One test edits name, e-mail, phone and photo, then waits for the success dialog. It expects the
 * new values both on the same screen and after opening the profile again, with the stub holding an
 * uploaded photo path. The other test changes the password, then checks that logging in with the
 * old password fails and with the new one succeeds.
 */
package com.code.pirates.onegold.profile

import android.content.Intent
import android.widget.TextView
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.profile.ui.ChangePasswordFragment
import com.code.pirates.onegold.profile.ui.ProfileActivity
import com.code.pirates.onegold.profile.ui.ProfileFragment
import com.code.pirates.onegold.profile.ui.UpdateProfileFragment
import com.code.pirates.onegold.registration.expectMessage
import com.code.pirates.onegold.registration.header
import com.code.pirates.onegold.registration.logIn
import com.code.pirates.onegold.registration.message
import com.code.pirates.onegold.registration.openLogin
import com.code.pirates.onegold.registration.pickPhoto
import com.code.pirates.onegold.registration.screen
import com.code.pirates.onegold.registration.tap
import com.code.pirates.onegold.registration.tapDialog
import com.code.pirates.onegold.registration.type
import com.code.pirates.onegold.registration.v
import com.code.pirates.onegold.util.SharedPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import stubserver.text

/** The profile opened from the side menu header: what it shows, editing it, changing the password. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest : AppTest() {
    /**
     * Logs in, taps the user card in the side menu header and follows the activity that tap
     * started.
     */
    private fun openProfile(): ProfileActivity {
        loginAsDemo()
        val main = launch<MainActivity>()
        main.header(R.id.cardUser).performClick()
        return follow(main)
    }

    private fun ProfileActivity.shown(): List<String> {
        val profile = screen(this, ProfileFragment.TAG)
        // The order is name, user name, e-mail, phone, matching the values that waitShown takes.
        return listOf(R.id.tvName, R.id.tvUserName, R.id.tvEmail, R.id.tvPhone).map { profile.v<TextView>(it).text.toString() }
    }

    /**
     * Waits instead of asserting at once, since the fields fill in asynchronously.
     */
    private fun ProfileActivity.waitShown(vararg values: String) =
        waitUntil("profile ${values.toList()}") { shown() == values.toList() }

    @Test
    fun editProfileIsShownAfterReopening() {
        val profile = openProfile()
        // The demo user's seeded profile as the stub serves it.
        profile.waitShown("Demo", "demo", "demo@example.com", "51234567")
        tap(screen(profile, ProfileFragment.TAG), R.id.btnEditProfile)
        val edit = screen(profile, UpdateProfileFragment.TAG)
        assertEquals("demo@example.com", edit.v<TextView>(R.id.etEmail).text.toString())
        // Runs the cropper flow so the update carries a photo, which is checked as an upload path
        // at the end.
        pickPhoto(profile, edit.v(R.id.imgUser))
        edit.type(R.id.etName, "Demo Two")
        edit.type(R.id.etEmail, "two@example.com")
        edit.type(R.id.etPhone, "98765432")
        tap(edit, R.id.btnUpdate)
        waitUntil("updated") { message() != null }
        assertEquals(str(R.string.message_updated_profile), message())
        tapDialog()
        // The user name stays "demo" because the form edits only name, e-mail and phone.
        profile.waitShown("Demo Two", "demo", "two@example.com", "98765432")
        assertEquals("Demo Two", SharedPrefManager.read("PREF_USER_NAME", ""))

        // A new activity, so the check does not rest on the views that were just edited.
        val reopened = launch<ProfileActivity>(Intent(app, ProfileActivity::class.java))
        reopened.waitShown("Demo Two", "demo", "two@example.com", "98765432")
        assertTrue(server.store.users[1]!!.photo.startsWith("uploads/"))
    }

    @Test
    fun changePasswordThenLogInWithTheNewOne() {
        val profile = openProfile()
        tap(screen(profile, ProfileFragment.TAG), R.id.btnChangePassword)
        val change = screen(profile, ChangePasswordFragment.TAG)
        change.type(R.id.etOldPassword, "demo123")
        change.type(R.id.etNewPassword, "newpass1")
        change.type(R.id.etConfirmPassword, "newpass1")
        tap(change, R.id.btnSubmit)
        waitUntil("changed") { message() != null }
        assertEquals(text("password_changed", "ar"), message())
        tapDialog()
        // Waiting for the profile fragment again shows the screen returned to the profile after
        // the dialog.
        screen(profile, ProfileFragment.TAG)

        val login = openLogin()
        // The old password must now fail with the stub's bad-login text before the new one is
        // tried.
        assertFalse(logIn(login, "demo", "demo123"))
        expectMessage(text("bad_login", "ar"))
        assertTrue(logIn(login, "demo", "newpass1"))
    }
}
