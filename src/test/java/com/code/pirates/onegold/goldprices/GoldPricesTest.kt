/*
 * Opens the gold prices screen from the main menu and checks the list against the stub's seed. It
 * then replaces the first seeded price in place and pulls to refresh, expecting the new value to
 * appear while the names stay unchanged.
 */
package com.code.pirates.onegold.goldprices

import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.goldprices.ui.GoldPricesActivity
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.info.menuTap
import com.code.pirates.onegold.info.pullToRefresh
import com.code.pirates.onegold.search.shown
import org.junit.Assert.assertEquals
import org.junit.Test
import stubserver.GoldPrice
import stubserver.Text

class GoldPricesTest : AppTest() {
    @Test
    fun listsThePricesAndRefreshesThem() {
        val main = launch<MainActivity>()
        menuTap(main, R.id.item_gold_prices)
        val prices = follow<GoldPricesActivity>(main)
        val list = prices.view<RecyclerView>(R.id.rvGoldPrices)
        // The seed is the live list the stub answers from, so editing it changes the next
        // response.
        val seed = server.store.seed.goldPrices as MutableList<GoldPrice>
        waitUntil("prices") { list.shown(R.id.tvGoldPriceName) == seed.map { it.name.ar } }
        assertEquals(seed.map { it.value }, list.shown(R.id.tvGoldPriceValue))
        seed[0] = GoldPrice(Text("24K", "عيار 24"), "20.4")
        pullToRefresh(prices.view(R.id.srl))
        // Only the first value is compared, because the refreshed data arrives asynchronously.
        waitUntil("new price") { list.shown(R.id.tvGoldPriceValue).firstOrNull() == "20.4" }
        assertEquals(seed.map { it.name.ar }, list.shown(R.id.tvGoldPriceName))
    }
}
