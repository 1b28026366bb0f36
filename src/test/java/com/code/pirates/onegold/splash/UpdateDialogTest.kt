/*
 * Robolectric tests of the update prompt that follows the splash video. Each test seeds the stub
 * server's version record, starts the splash, waits for the dialog and presses its no button. A
 * required update must end the app with no next screen. An optional update is remembered as
 * ignored, so home opens and a second launch shows no dialog.
 */
package com.code.pirates.onegold.splash

import android.os.Looper
import android.view.View
import android.widget.VideoView
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.splash.ui.SplashActivity
import com.code.pirates.onegold.util.SharedPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

class UpdateDialogTest : AppTest() {
    /** Starts the app and lets its splash video end; the ad and the version check follow. */
    private fun start(): SplashActivity = launch<SplashActivity>().also {
        // Robolectric does not play video, so the completion callback is fired by hand to move the
        // splash on.
        shadowOf(it.view<VideoView>(R.id.videoHolder)).onCompletionListener.onCompletion(null)
    }

    private fun closeUpdateDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnNo).performClick()

    @Test
    fun requiredUpdateClosedLeavesTheApp() {
        server.store.seed.version.apply { latestBuild = 2; minSupportedBuild = 2 }
        val splash = start()
        waitUntil("update dialog") { dialogTexts().isNotEmpty() }
        assertEquals(listOf(str(R.string.updateRequired), str(R.string.update), str(R.string.close)), dialogTexts())
        closeUpdateDialog()
        assertTrue(splash.isFinishing)
        // Advances six seconds of main-looper time so that any delayed start of another screen
        // would already have run.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun optionalUpdateClosedIsSkippedAndHomeOpens() {
        server.store.seed.version.latestBuild = 2
        val splash = start()
        waitUntil("update dialog") { dialogTexts().isNotEmpty() }
        assertEquals(str(R.string.newUpdateAvailable), dialogTexts().first())
        val dialog = ShadowDialog.getLatestDialog()
        closeUpdateDialog()
        assertFalse(dialog.isShowing)
        // Closing an optional prompt stores the offered build as ignored; "0" is only the fallback
        // for when nothing was written.
        assertEquals("2", SharedPrefManager.read("PREF_IGNORED_VERSION", "0"))
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
        follow<MainActivity>(splash)

        val again = start()
        waitUntil("home icon") { again.view<View>(R.id.icHome).visibility == View.VISIBLE }
        // The same dialog object still being the latest shows that the second launch opened no new
        // dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }
}
