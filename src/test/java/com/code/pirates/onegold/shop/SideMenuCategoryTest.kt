/*
 * Opens the engraving and gold bars categories from the main screen's side menu in turn. Each time
 * it checks that the shop screen lists that category's stub products in rank order under the menu
 * item's title. It then opens the second product of the last list, gold bars. The same screen must
 * switch to that product and show its description as the title.
 */
package com.code.pirates.onegold.shop

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.info.menuTap
import com.code.pirates.onegold.search.shown
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class SideMenuCategoryTest : AppTest() {
    @Test
    fun engravingAndGoldBarsListTheirProductsAndOpenOne() {
        val main = launch<MainActivity>()
        // lateinit keeps the loop's last screen, the gold bars one, for use after the loop.
        lateinit var shop: ShopActivity
        for ((item, id, title) in listOf(Triple(R.id.engraving_products, 1, R.string.engraving), Triple(R.id.gold_bars, 2, R.string.gold_bars))) {
            menuTap(main, item)
            shop = follow(main)
            val expected = server.store.seed.products.filter { it.categoryId == id }.sortedBy { it.rank }.map { it.description.ar }
            val list = shop.view<RecyclerView>(R.id.rvProducts)
            // Only the rows on screen are compared, so each category must fit its whole product
            // list in view.
            waitUntil("products of $id") { list.shown(R.id.tvProductName) == expected }
            assertEquals(str(title), shop.view<TextView>(R.id.tvTitle).text.toString())
        }
        val list = shop.view<RecyclerView>(R.id.rvProducts)
        val second = list.shown(R.id.tvProductName)[1]
        list.getChildAt(1).findViewById<View>(R.id.cardCategory).performClick()
        waitUntil("product details") { shop.view<TextView>(R.id.tvProductName).text.toString() == second }
        assertEquals(second, shop.view<TextView>(R.id.tvTitle).text.toString())
    }
}
