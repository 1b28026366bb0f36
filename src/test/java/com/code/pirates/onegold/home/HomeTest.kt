/*
 * Tests the main screen against the stub. The first test seeds a cart with quantity 3 for user 1
 * and waits until the ads, ten products, the price ticker and the cart badge have loaded. It then
 * checks where each ad, button, floating size button and category leads, and that scrolling the
 * product grid to its end loads another page without changing the count. The second test empties
 * the seeded ads and gold prices and checks that the home fragment still finishes loading. started
 * answers the next launched intent or fails.
 */
package com.code.pirates.onegold.home

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.goldprices.ui.GoldPricesActivity
import com.code.pirates.onegold.home.ui.HomeFragment
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.search.ui.SearchActivity
import com.code.pirates.onegold.shop.list
import com.code.pirates.onegold.shop.row
import com.code.pirates.onegold.shop.drag
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.code.pirates.onegold.specialoffers.ui.SpecialOffersActivity
import com.code.pirates.onegold.util.SharedPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubserver.Cart
import stubserver.Line

class HomeTest : AppTest() {

    private fun MainActivity.started(): Intent = shadowOf(this).nextStartedActivity ?: throw AssertionError("nothing started")

    @Test
    fun homeOpensItsScreensPagesProductsAndShowsTheCartCount() {
        loginAsDemo()
        // One cart line with quantity 3 should put 3 on the home cart badge.
        server.store.carts[1] = Cart(1, 1, "").apply { lines += Line(2, 101, 1011, 3, "", 100.0) }
        val main = launch<MainActivity>()
        val ads = main.view<ViewPager2>(R.id.viewPager)
        val products = main.view<RecyclerView>(R.id.rvHomeProducts)
        waitUntil("home data") {
            // All four parts load asynchronously, so the wait covers each of them.
            ads.adapter?.itemCount == server.store.seed.homeAds.size && products.adapter?.itemCount == 10 &&
                main.view<TextView>(R.id.GoldMarqueeText).text.isNotEmpty() && main.view<TextView>(R.id.tvCartBadgeHome).text == "3"
        }
        assertEquals(1f, main.view<TextView>(R.id.tvCartBadgeHome).alpha)
        // The app as built here is not debuggable, so its requests leave the user id out of the log.
        assertTrue(ShadowLog.getLogsForTag("RetrofitProvider").isEmpty())

        // The ads: the first opens its shop, the second its product.
        row(ads.list, 0).performClick()
        // The first ad opens shop 1, flagged as a shop.
        main.started().let { assertEquals(1, it.getIntExtra("EXTRA_SHOP_ID", 0)); assertTrue(it.getBooleanExtra("EXTRA_IS_SHOP", false)) }
        // Moves the pager to page 1 without animation so that its row exists for the click.
        ads.setCurrentItem(1, false)
        row(ads.list, 1).performClick()
        val productAd = main.started()
        assertEquals(102, productAd.getIntExtra("EXTRA_PRODUCT_ID", 0))
        // The second ad opens product 102 and is not flagged as a shop.
        assertTrue(!productAd.getBooleanExtra("EXTRA_IS_SHOP", true))

        // The ticker, the buttons and the floating size buttons (their label opens them) open their screens.
        main.click(R.id.tvFab)
        // Tapping the label expands both floating buttons.
        assertTrue(main.view<View>(R.id.ringFab).isShown && main.view<View>(R.id.braceletFab).isShown)
        val expected = listOf(
            R.id.frameMarquee to GoldPricesActivity::class.java, R.id.frameOfferButton to SpecialOffersActivity::class.java,
            R.id.tvSeeAllShops to SearchActivity::class.java, R.id.icSearchHome to SearchActivity::class.java,
            R.id.rlProducts to ShopActivity::class.java, R.id.frameGiftsButton to ShopActivity::class.java,
            R.id.ringFab to ShopActivity::class.java, R.id.braceletFab to ShopActivity::class.java
        )
        // Each click must start exactly the listed screen. The intents keep the list's order, so
        // positions 4 and 5 are the products and gifts buttons, and 6 and 7 are the ring and
        // bracelet buttons.
        val intents = expected.map { (id, screen) -> main.click(id); main.started().also { assertEquals(screen.name, it.component?.className) } }
        assertEquals(listOf(1, 2), intents.subList(4, 6).map { it.getIntExtra("EXTRA_SHOP_ID", 0) })
        assertEquals(listOf(str(R.string.onegold), str(R.string.gifts)), intents.subList(4, 6).map { it.getStringExtra("EXTRA_SHOP_NAME") })
        // The ring button passes no extras, while the bracelet button sets the bracelet-size flag.
        assertTrue(intents[6].extras == null && intents[7].getBooleanExtra("EXTRA_BRACELET_SIZE", false))

        // A category opens its products in ShopActivity.
        main.click(R.id.linCategories)
        val categories = main.view<RecyclerView>(R.id.rvCategories)
        waitUntil("categories shown") { categories.findViewHolderForAdapterPosition(1)?.itemView?.isShown == true }
        row(categories, 1).findViewById<View>(R.id.linHomeCategory).performClick()
        val shop = follow<ShopActivity>(main)
        // The seeded products of category 2 are the ones the opened shop should list.
        val bars = server.store.seed.products.filter { it.categoryId == 2 }
        waitUntil("category products") { shop.findViewById<RecyclerView>(R.id.rvProducts)?.adapter?.itemCount == bars.size }
        val lang = SharedPrefManager.read(SharedPrefManager.PREF_USER_LANGUAGE, "ar").toString()
        // The name is read in the saved user language, which defaults to "ar".
        assertEquals(bars[0].name.of(lang), row(shop.view(R.id.rvProducts), 0).findViewById<TextView>(R.id.tvDesc).text)

        // Scrolling the grid to its end asks for the next page: the list neither repeats nor loses products.
        val home = main.supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment
        products.drag()
        // listOffset 2 shows that the second page was requested, and the hidden progress bar shows
        // that it finished.
        waitUntil("second page") { home.listOffset == 2 && main.view<ProgressBar>(R.id.progressBar).visibility == View.GONE }
        // The count stays at ten after the second page.
        assertEquals(10, products.adapter!!.itemCount)
    }

    @Test
    fun homeStopsLoadingWhenTheServerHasNoAdsOrPrices() {
        (server.store.seed.homeAds as MutableList<*>).clear()
        (server.store.seed.goldPrices as MutableList<*>).clear()
        val main = launch<MainActivity>()
        val home = main.supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment
        waitUntil("home loaded") {
            // isLoading must clear even though the ad and price calls return empty lists.
            main.view<RecyclerView>(R.id.rvHomeProducts).adapter?.itemCount == 10 && !home.getViewModel().loadingIndicator.isLoading
        }
    }
}
