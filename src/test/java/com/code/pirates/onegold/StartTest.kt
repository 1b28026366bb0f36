package com.code.pirates.onegold

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.splash.ui.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, as a phone does it: the launcher opens SplashActivity, its video ends (the host's part), the splash ad
 * and the version check run against the stub server, and MainActivity shows the home screen. Prints what that
 * screen shows and saves it as target/start.png. README: `mvn -B test -Dtest=StartTest`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTest() {
    @Test
    fun splashLeadsToFilledHomeScreen() {
        val splash = launch<SplashActivity>()
        shadowOf(splash.view<VideoView>(R.id.videoHolder)).onCompletionListener.onCompletion(null)
        waitUntil("MainActivity") { shadowOf(splash).peekNextStartedActivity() != null }
        val main = follow<MainActivity>(splash)
        waitUntil("home data") {
            main.view<RecyclerView>(R.id.rvHomeProducts).adapter?.itemCount ?: 0 > 0 &&
                main.view<RecyclerView>(R.id.rvCategories).adapter?.itemCount ?: 0 > 0 &&
                main.view<TextView>(R.id.GoldMarqueeText).text.isNotEmpty()
        }
        val root = main.window.decorView
        val shown = texts(root).filter { it.isNotBlank() }
        println("MainActivity shows: " + shown.joinToString(" | "))
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(main.view<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).adapter!!.itemCount > 0)
    }
}
