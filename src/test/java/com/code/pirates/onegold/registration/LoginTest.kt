/*
 * Drives login from the main screen's side menu against the stub server. Logged out, the menu
 * header shows the default user text and a login item. A wrong password fails and shows the stub's
 * bad_login text. The right one saves user id 1, finishes the login screen and reopens the main
 * screen, whose menu then shows "Demo" and a logout item.
 */
package com.code.pirates.onegold.registration

import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.registration.ui.RegistrationActivity
import com.code.pirates.onegold.util.SharedPrefManager
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.text

class LoginTest : AppTest() {
    @Test
    fun logInFromSideMenuShowsTheUserInTheMenu() {
        val main = launch<MainActivity>()
        assertEquals(str(R.string.tv_user_navigation) to str(R.string.login), main.sideMenu())
        // While logged out, item_logout opens the login screen, which the next line follows.
        main.view<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.item_logout, 0)
        val login = follow<RegistrationActivity>(main)

        assertFalse(logIn(login, "demo", "wrong1"))
        expectMessage(text("bad_login", "ar"))

        assertTrue(logIn(login, "demo@example.com", "demo123"))
        assertEquals("1", SharedPrefManager.read("PREF_USER_ID", ""))
        assertTrue(login.isFinishing)
        assertEquals("Demo" to str(R.string.logout), follow<MainActivity>(login).sideMenu())
    }
}
