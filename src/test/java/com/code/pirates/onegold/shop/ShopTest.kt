/*
 * Holds UI helpers shared by the app's tests, plus one test of the shop screen. The helpers wait
 * for a list row, reach the inner list of a ViewPager2, send a finger drag up a view, fetch views
 * from the newest dialog, and read the resource id a drawable came from. The test opens shop 3 and
 * checks its categories and heart against the stub. It then filters one category's products down
 * to none by karat and resets. Finally it taps the heart on a fresh screen before the shop's
 * details load.
 */
package com.code.pirates.onegold.shop

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.code.pirates.onegold.util.SharedPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.Fav

/** The row of [position] once laid out. */
internal fun AppTest.row(list: RecyclerView, position: Int): View {
    // RecyclerView lays out rows only when it needs them, so the holder is polled for. Once found,
    // the second lookup below cannot return null.
    waitUntil("row $position") { list.findViewHolderForAdapterPosition(position) != null }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** The list of a ViewPager2. */
internal val ViewPager2.list get() = getChildAt(0) as RecyclerView

/** A finger drawn up over the view, as when the user scrolls it. */
internal fun View.drag() {
    // All three events share one down time, and each is 200 ms after the one before. The gesture
    // therefore moves from 10 px above the bottom to the middle, centred horizontally.
    val t = SystemClock.uptimeMillis()
    val x = width / 2f
    listOf(MotionEvent.ACTION_DOWN to height - 10f, MotionEvent.ACTION_MOVE to height / 2f, MotionEvent.ACTION_UP to height / 2f)
        .forEachIndexed { i, (action, y) -> dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200L, action, x, y, 0)) }
    // Running the main looper lets the scroll and anything it posts finish before the caller
    // checks the result.
    shadowOf(Looper.getMainLooper()).idle()
}

/** The view [id] of the dialog showing last. */
internal fun <V : View> dialogView(id: Int): V = ShadowDialog.getLatestDialog().findViewById<V>(id)!!

/**
 * The heart checks compare this with R.drawable.ic_favorite and R.drawable.ic_heart.
 */
internal fun ImageView.resId() = shadowOf(drawable).createdFromResId

class ShopTest : AppTest() {

    @Test
    fun shopShowsItsCategoriesFavouritesAndFiltersACategory() {
        val intent = Intent(app, ShopActivity::class.java).putExtra("EXTRA_SHOP_ID", 3).putExtra("EXTRA_SHOP_NAME", "N").putExtra("EXTRA_IS_SHOP", true)
        val shop = launch<ShopActivity>(intent)
        val categories = shop.view<RecyclerView>(R.id.rvCategories)
        // A second category row means the shop's details have arrived.
        waitUntil("shop details") { categories.findViewHolderForAdapterPosition(1) != null }
        assertEquals("N", shop.view<TextView>(R.id.tvTitle).text)
        assertEquals(View.VISIBLE, shop.view<ImageView>(R.id.imgFree).visibility)
        val lang = SharedPrefManager.read(SharedPrefManager.PREF_USER_LANGUAGE, "ar").toString()
        // The shop's two rows are stub categories 3 and 4, in that order, named in the stored
        // language.
        assertEquals(listOf(3, 4).map { server.store.category(it).name.of(lang) },
            (0..1).map { row(categories, it).findViewById<TextView>(R.id.tvCategory).text.toString() })

        // The heart: logged out it asks to log in; logged in it favourites the shop, and again un-favourites it.
        shop.click(R.id.ic_menu)
        assertTrue(dialogTexts().contains(str(R.string.message_should_login)))
        dialogView<View>(R.id.btnNo).performClick()
        loginAsDemo()
        shop.click(R.id.ic_menu)
        waitUntil("favourite") { shop.view<ImageView>(R.id.ic_menu).resId() == R.drawable.ic_favorite }
        assertTrue(Fav(1, "shop", 3) in server.store.favourites)
        shop.click(R.id.ic_menu)
        waitUntil("unfavourite") { shop.view<ImageView>(R.id.ic_menu).resId() == R.drawable.ic_heart }
        assertTrue(server.store.favourites.isEmpty())

        // A category's products, filtered by a karat none of them has, then reset.
        row(categories, 0).findViewById<View>(R.id.cardCategory).performClick()
        // Category 3 holds one product. While a category is open, the title shows that category's
        // name.
        waitUntil("category products") { shop.findViewById<RecyclerView>(R.id.rvProducts)?.adapter?.itemCount == 1 }
        val rings = shop.view<RecyclerView>(R.id.rvProducts)
        assertEquals(server.store.category(3).name.of(lang), shop.view<TextView>(R.id.tvTitle).text)
        shop.click(R.id.ic_menu)
        // With a category open, the heart button opens the filter dialog. Two karat boxes mean its
        // keys have loaded.
        waitUntil("filter keys") { dialogView<LinearLayout>(R.id.groupKarats).childCount == 2 }
        // There is one size box per distinct variant size among category 3's products.
        assertEquals(server.store.seed.products.filter { it.categoryId == 3 }.flatMap { p -> p.sizes.map { it.size } }.distinct().size,
            dialogView<LinearLayout>(R.id.groupSizes).childCount)
        (0..1).map { dialogView<LinearLayout>(R.id.groupKarats).getChildAt(it) as CheckBox }.first { it.text == "18" }.isChecked = true
        dialogView<View>(R.id.btnApply).performClick()
        waitUntil("filtered list") { rings.adapter?.itemCount == 0 && shop.view<View>(R.id.tv_emptyProducts).visibility == View.VISIBLE }
        shop.click(R.id.ic_menu)
        dialogView<View>(R.id.btnReset).performClick()
        // Reset brings the one product back and must hide the empty notice again.
        waitUntil("reset list") { rings.adapter?.itemCount == 1 && shop.view<View>(R.id.tv_emptyProducts).visibility == View.GONE }

        // Tapped before the shop's details arrive, the heart favourites the shop.
        launch<ShopActivity>(intent).click(R.id.ic_menu)
        waitUntil("early favourite") { Fav(1, "shop", 3) in server.store.favourites }
    }
}
