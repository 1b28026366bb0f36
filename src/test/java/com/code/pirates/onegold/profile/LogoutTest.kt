/*
 * Logs out through the side menu while a push token is stored. It checks that the stub user's
 * token list empties, the stored user id is cleared, and the side menu shows the logged-out header
 * and the login title. Retrofit's platform field is set to its Android variant before the test and
 * restored after it. Both writes go through Unsafe, using the field's static base and offset. The
 * fields are initialised when the test instance is built, so the original platform is read before
 * @Before changes it.
 */
package com.code.pirates.onegold.profile

import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.registration.message
import com.code.pirates.onegold.registration.sideMenu
import com.code.pirates.onegold.registration.tapDialog
import com.code.pirates.onegold.util.SharedPrefManager
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import sun.misc.Unsafe

class LogoutTest : AppTest() {
    // Retrofit answers an enqueued call on the main thread only where java.vm.name is Dalvik; make it do so here.
    private val platform = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM")
    private val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
    private val jvmPlatform = unsafe.getObject(unsafe.staticFieldBase(platform), unsafe.staticFieldOffset(platform))

    private fun setPlatform(value: Any?) = unsafe.putObject(unsafe.staticFieldBase(platform), unsafe.staticFieldOffset(platform), value)

    @Before
    fun callbacksOnMainThread() =
        setPlatform(Class.forName("retrofit2.Platform\$Android").getDeclaredConstructor().apply { isAccessible = true }.newInstance())

    @After
    fun restorePlatform() = setPlatform(jvmPlatform)

    @Test
    fun logOutFromSideMenuSendsThePushTokenAndShowsTheLoggedOutMenu() {
        loginAsDemo()
        SharedPrefManager.write("PREF_USER_NAME", "Demo")
        SharedPrefManager.write("PREF_FIREBASE_TOKEN", "push-1")
        // The stub user must hold the same token the app stores, so the logout's request has a
        // token there to remove.
        server.store.users[1]!!.tokens += "push-1"
        val main = launch<MainActivity>()
        assertEquals("Demo" to str(R.string.logout), main.sideMenu())

        main.view<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.item_logout, 0)
        assertEquals(str(R.string.message_logout), message())
        tapDialog(R.id.btnYes)
        waitUntil("logged out") { message() == str(R.string.message_successful_logout) }

        // An empty token list shows that the logout sent the stored token to the stub.
        assertTrue(server.store.users[1]!!.tokens.isEmpty())
        assertEquals("", SharedPrefManager.read("PREF_USER_ID", "x"))
        // After logout the header falls back to the default navigation text and the item offers
        // login.
        assertEquals(str(R.string.tv_user_navigation) to str(R.string.login), main.sideMenu())
    }
}
