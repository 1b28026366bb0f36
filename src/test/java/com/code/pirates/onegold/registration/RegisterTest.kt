/*
 * Runs the same sign-up path once per register tab. It opens the terms from the form and checks
 * them against the stub's Arabic terms. It then returns, picks a photo and fills the form. Finally
 * it checks three things: the stub kept an uploaded photo, the side menu names the new user, and
 * the profile shows the contact that was entered.
 */
package com.code.pirates.onegold.registration

import android.widget.TextView
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.profile.ui.ProfileActivity
import com.code.pirates.onegold.registration.ui.TermsFragment
import com.code.pirates.onegold.util.SharedPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/** Registration by e-mail and by mobile from the login screen, ending logged in; the profile then shows the new user. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RegisterTest : AppTest() {
    /**
     * [page] picks the register tab, 0 for e-mail and 1 for mobile. [contact] is the field id and
     * text that tab needs; every other field gets the same value in both cases.
     */
    private fun register(page: Int, contact: Pair<Int, String>): ProfileActivity {
        val login = openLogin()
        login.click(R.id.btnRegister)
        tap(registerTab(login, page), R.id.tvTerms)
        val terms = login.supportFragmentManager.findFragmentByTag(TermsFragment.TAG)!!
        // The terms text arrives after the fragment opens, so it is polled before it is compared.
        waitUntil("terms text") { terms.view?.findViewById<TextView>(R.id.tvTerms)?.text?.isNotEmpty() == true }
        assertEquals(server.store.seed.info.terms.ar, terms.requireView().findViewById<TextView>(R.id.tvTerms).text.toString())
        // Back closes the terms fragment, so the tab is looked up again instead of reusing the
        // earlier reference.
        login.onBackPressed()
        val form = registerTab(login, page)
        pickPhoto(login, form.requireView().findViewById(R.id.imgUser))
        form.type(R.id.etUserName, "sara")
        form.type(contact.first, contact.second)
        form.type(R.id.etPassword, "secret1")
        form.type(R.id.etConfirmPassword, "secret1")
        tap(form, R.id.cbTerms)
        tap(form, R.id.btnRegister)
        waitUntil("main screen") { shadowOf(login).peekNextStartedActivity() != null }
        val id = SharedPrefManager.read("PREF_USER_ID", "").toString()
        // The saved user id keys the stub's user table. An uploads/ prefix on the stored photo
        // shows the picked image went through the upload.
        assertTrue(server.store.users[id.toInt()]!!.photo.startsWith("uploads/"))
        val main = follow<MainActivity>(login)
        assertEquals("sara" to str(R.string.logout), main.sideMenu())
        main.header(R.id.tvUserName).performClick()
        val profile = follow<ProfileActivity>(main)
        waitUntil("profile") { profile.view<TextView>(R.id.tvName).text == "sara" }
        return profile
    }

    @Test
    fun registerByEmail() {
        val profile = register(0, R.id.etEmail to "sara@example.com")
        assertEquals("sara@example.com", profile.view<TextView>(R.id.tvEmail).text.toString())
    }

    @Test
    fun registerByMobile() {
        val profile = register(1, R.id.etPhone to "+96561234567")
        // Entered as +96561234567, the mobile is shown without its +965 prefix.
        assertEquals("61234567", profile.view<TextView>(R.id.tvPhone).text.toString())
    }
}
