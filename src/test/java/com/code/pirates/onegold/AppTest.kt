package com.code.pirates.onegold

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import org.robolectric.RuntimeEnvironment
import com.code.pirates.onegold.util.SharedPrefManager
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer
import java.util.concurrent.TimeUnit

/**
 * Base of the job tests: a fresh stub server for each test, the app pointed at it (the onegold.baseUrl
 * property that RetrofitProvider reads), and helpers that run the main looper while the network answers.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer
    val app: OneGoldApp get() = RuntimeEnvironment.getApplication() as OneGoldApp

    @Before
    fun startBackend() {
        if (System.getProperty("onegold.log") != null) ShadowLog.stream = System.out
        server = StubServer(0).start()
        System.setProperty("onegold.baseUrl", server.baseUrl)
        // SharedPrefManager keeps the preferences of the first application it saw; give it this test's.
        SharedPrefManager::class.java.getDeclaredField("mSharedPref").apply { isAccessible = true }.set(SharedPrefManager, null)
        SharedPrefManager.initialize(app)
        // The app turns dark mode on in every activity's onCreate unless it was turned off; on a phone only the first
        // launch recreates the activity for it, and so here: the mode is already the one the app asks for.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        // A phone creates the libraries' content providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun stopBackend() = server.stop()

    /** Logs in as the stub's seeded user by storing its id, as a successful login does. */
    fun loginAsDemo() = SharedPrefManager.write(SharedPrefManager.PREF_USER_ID, "1")

    /** Runs the main looper until [done] holds, failing after [seconds]. */
    fun waitUntil(what: String, seconds: Long = 15, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    inline fun <reified A : Activity> launch(intent: Intent = Intent(RuntimeEnvironment.getApplication(), A::class.java)): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get()

    /** Opens the activity that [from] started last, as the system would. */
    inline fun <reified A : Activity> follow(from: Activity): A {
        val next = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started from $from")
        check(next.component?.className == A::class.java.name) { "started ${next.component?.className}" }
        return Robolectric.buildActivity(A::class.java, next).setup().get()
    }

    fun <V : View> Activity.view(id: Int): V = findViewById<V>(id) ?: throw AssertionError("no view ${resources.getResourceEntryName(id)}")

    fun Activity.type(id: Int, text: String) = view<EditText>(id).setText(text)

    fun Activity.click(id: Int) {
        view<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Every text shown under [root], in order. */
    fun texts(root: View): List<String> = when {
        root.visibility != View.VISIBLE -> emptyList()
        root is TextView -> listOf(root.text.toString())
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun Activity.shows(text: String) = texts(window.decorView).any { text in it }

    /** The texts of the dialog showing last, or an empty list. */
    fun dialogTexts(): List<String> =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { texts(it) } ?: emptyList()

    fun str(id: Int, vararg args: Any): String = app.getString(id, *args)
}
