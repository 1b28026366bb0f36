/*
 * Walks through the jewelry gallery. Its categories must match the seed's Arabic names in order,
 * and the fourth category opens the shop screen with that category's products sorted by rank. The
 * filter dialog then narrows them to 18 karat, and a reset brings them all back.
 */
package com.code.pirates.onegold.goldsjewelery

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.goldsjewelery.ui.GoldsJewelryActivity
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.info.menuTap
import com.code.pirates.onegold.search.shown
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class GoldsJewelryTest : AppTest() {
    @Test
    fun galleryListsCategoriesAndACategorysProductsWithFilters() {
        val main = launch<MainActivity>()
        menuTap(main, R.id.item_jewelry_gallery)
        val gallery = follow<GoldsJewelryActivity>(main)
        val categories = gallery.view<RecyclerView>(R.id.rvCategories)
        waitUntil("categories") { categories.shown(R.id.tvName) == server.store.seed.categories.map { it.name.ar } }
        // Taps the fourth category's card; the products expected below are those with category id
        // 4.
        categories.getChildAt(3).findViewById<View>(R.id.cardCategory).performClick()
        val shop = follow<ShopActivity>(gallery)
        // The expected order is by rank, as the shop screen must list them.
        val necklaces = server.store.seed.products.filter { it.categoryId == 4 }.sortedBy { it.rank }
        val list = shop.view<RecyclerView>(R.id.rvProducts)
        waitUntil("products") { list.shown(R.id.tvProductName) == necklaces.map { it.description.ar } }

        shop.click(R.id.ic_menu)
        val filter = ShadowDialog.getLatestDialog()
        val karats = filter.findViewById<LinearLayout>(R.id.groupKarats)
        // The karat boxes fill in after the dialog opens; two are expected for these products.
        waitUntil("karats") { karats.childCount == 2 }
        (0 until karats.childCount).map { karats.getChildAt(it) as CheckBox }.first { it.text == "18" }.isChecked = true
        filter.findViewById<View>(R.id.btnApply).performClick()
        // Only the 18-karat necklaces remain, still in rank order.
        waitUntil("filtered") { list.shown(R.id.tvProductName) == necklaces.filter { it.karat == 18 }.map { it.description.ar } }

        shop.click(R.id.ic_menu)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnReset).performClick()
        // Reset restores the full unfiltered list.
        waitUntil("all again") { list.shown(R.id.tvProductName) == necklaces.map { it.description.ar } }
    }
}
