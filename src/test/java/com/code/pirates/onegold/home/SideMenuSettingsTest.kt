/*
 * Drives the side menu's language and dark-mode items on the main screen and checks what each one
 * changes: the stored preference, the restart path or the active night mode, and the menu titles.
 * The language test switches to English and then to Arabic. Each round follows the restart through
 * the splash back to a new main screen, and the next round starts from that screen. The dark-mode
 * test keeps one activity controller across recreations. It reads the current activity from the
 * controller each time instead of holding a reference.
 */
package com.code.pirates.onegold.home

import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.widget.VideoView
import androidx.appcompat.app.AppCompatDelegate
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.info.menuTap
import com.code.pirates.onegold.splash.ui.SplashActivity
import com.code.pirates.onegold.util.SharedPrefManager
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference
import java.util.Locale

class SideMenuSettingsTest : AppTest() {
    /**
     * Resolves a string resource under a copy of the app's configuration with its locale set to
     * [lang]. Expected titles then come from the resources, not from hard-coded text.
     */
    private fun inLanguage(lang: String, id: Int) =
        app.createConfigurationContext(Configuration(app.resources.configuration).apply { setLocale(Locale(lang)) }).getString(id)

    private fun MainActivity.menuTitle(id: Int) = view<NavigationView>(R.id.navigation).menu.findItem(id).title.toString()

    @Test
    fun languageSwitchRestartsFromTheSplashInTheOtherLanguage() {
        // A var, because each round replaces it with the main screen reopened from the splash.
        var main = launch<MainActivity>()
        // The stored language after each tap is expected to follow this list, so the first tap
        // must land on English and the second on Arabic.
        for (lang in listOf("en", "ar")) {
            menuTap(main, R.id.item_language)
            assertTrue(main.isFinishing)
            val restart = shadowOf(main).peekNextStartedActivity()
            // Masks out only the clear-task bit, so other flags on the restart intent do not
            // affect the check.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
            val splash = follow<SplashActivity>(main)
            // Robolectric's VideoView does not play to the end by itself, so the completion
            // listener is fired by hand before the home icon is awaited.
            shadowOf(splash.view<VideoView>(R.id.videoHolder)).onCompletionListener.onCompletion(null)
            waitUntil("home icon") { splash.view<View>(R.id.icHome).visibility == View.VISIBLE }
            splash.click(R.id.icHome)
            main = follow(splash)
            assertEquals(lang, SharedPrefManager.read("PREF_USER_LANGUAGE", ""))
            // Guards the next check: if both locales gave the same text, a matching menu title
            // would prove nothing about the language.
            assertNotEquals(inLanguage("en", R.string.menu_home), inLanguage("ar", R.string.menu_home))
            assertEquals(inLanguage(lang, R.string.menu_home), main.menuTitle(R.id.item_home))
            // The stub's first gold price name in [lang]; seeing it on screen shows the data was
            // fetched again in the new language.
            val price = server.store.seed.goldPrices.first().name.of(lang)
            waitUntil("stub texts in $lang") { main.shows(price) }
        }
    }

    @Test
    fun darkModeSwitchChangesThemeAndMenu() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        // AppCompat keeps every activity it saw in a static set, here those of earlier tests too; a night-mode
        // change recreates them all. Keep this test's activity only, as on a phone.
        val delegates = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        (delegates.get(null) as MutableCollection<*>).retainAll { (it as WeakReference<*>).get() === home.get().delegate }
        // A lambda rather than a value, so each call reads the night bits of the activity as it is
        // after recreation.
        val night = { home.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK }
        // Each pair holds the mode expected after a tap and the title the item must then show,
        // which offers the opposite mode. The first tap leads to light mode with the dark-mode
        // title, and the second to dark mode with the light-mode title.
        for ((dark, item) in listOf(false to R.string.menu_dark_mode, true to R.string.menu_light_mode)) {
            assertNotEquals(str(item), home.get().menuTitle(R.id.item_dark_mode))
            menuTap(home.get(), R.id.item_dark_mode)
            shadowOf(Looper.getMainLooper()).idle()
            // The default is !dark, so a missing preference fails the check in both rounds.
            assertEquals(dark, SharedPrefManager.read("PREF_DARK_MODE", !dark))
            assertEquals(if (dark) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO, night())
            assertEquals(str(item), home.get().menuTitle(R.id.item_dark_mode))
            val tint = home.get().view<NavigationView>(R.id.navigation).itemIconTintList
            // Dark mode is expected to set an icon tint list on the navigation view, and light
            // mode to leave none.
            if (dark) assertNotNull(tint) else assertNull(tint)
        }
    }
}
