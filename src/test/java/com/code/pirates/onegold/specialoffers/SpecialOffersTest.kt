/*
 * Tests the special offers screen, which lists stub products with any discounted variant, in rank
 * order. The first test narrows the list by a typed product or shop name and clears it. It then
 * filters by category and karat through the filter dialog and resets. It also checks that a karat
 * ticked before a second category is added is dropped. The second test checks that the size,
 * colour and karat sections refuse to open until a category is ticked, and empty again when it is
 * unticked.
 */
package com.code.pirates.onegold.specialoffers

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.search.held
import com.code.pirates.onegold.search.waitFor
import com.code.pirates.onegold.specialoffers.ui.SpecialOffersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SpecialOffersTest : AppTest() {
    /**
     * A product is an offer when any of its variants has a discount above zero; a product whose
     * variants all have 0 is left out.
     */
    private val offers get() = server.store.seed.products.filter { p -> p.sizes.any { it.discount > 0 } }.sortedBy { it.rank }

    private fun openOffers(): SpecialOffersActivity {
        val main = launch<MainActivity>()
        main.click(R.id.frameOfferButton)
        return follow(main)
    }

    private fun SpecialOffersActivity.openFilter(): Dialog {
        click(R.id.ic_filter)
        return ShadowDialog.getLatestDialog()
    }

    /**
     * first throws NoSuchElementException when no box carries that text.
     */
    private fun LinearLayout.box(text: String) = (0 until childCount).map { getChildAt(it) as CheckBox }.first { it.text == text }

    private fun tapSection(filter: Dialog, arrow: Int) {
        filter.findViewById<View>(arrow).performClick()
        // Idling lets the section's expansion or its warning dialog appear before the checks.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun listsOffersSearchesByProductOrShopAndFilters() {
        val screen = openOffers()
        val list = screen.view<RecyclerView>(R.id.rvOffers)
        waitFor(offers.map { it.description.ar }) { list.held() }

        // Product 106's Arabic name leaves only that offer. Shop 3's name keeps all of that shop's
        // offers, so shop names are searched too.
        screen.type(R.id.etSearch, server.store.seed.products.first { it.id == 106 }.name.ar)
        waitFor(offers.filter { it.id == 106 }.map { it.description.ar }) { list.held() }
        screen.type(R.id.etSearch, server.store.seed.shops.first { it.id == 3 }.name.ar)
        waitFor(offers.filter { it.shopId == 3 }.map { it.description.ar }) { list.held() }
        screen.click(R.id.icClear)
        waitFor(offers.map { it.description.ar }) { list.held() }

        val filter = screen.openFilter()
        // With no category ticked, the karat arrow only brings up the choose-category warning,
        // which is dismissed next.
        tapSection(filter, R.id.arrow5)
        assertTrue(str(R.string.message_filter_choose_category_first) in dialogTexts())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        filter.findViewById<LinearLayout>(R.id.groupCategories).box(server.store.seed.categories.first { it.id == 4 }.name.ar).isChecked = true
        val karats = filter.findViewById<LinearLayout>(R.id.groupKarats)
        // The karat boxes are built after a category is ticked, so they are waited for.
        waitUntil("karats") { karats.childCount > 0 }
        // Tapped now that a category is chosen, the arrow expands the karats.
        tapSection(filter, R.id.arrow5)
        assertEquals(View.VISIBLE, karats.visibility)
        karats.box("18").isChecked = true
        filter.findViewById<View>(R.id.btnApply).performClick()
        // Only offers of category 4 with karat 18 remain.
        waitFor(offers.filter { it.categoryId == 4 && it.karat == 18 }.map { it.description.ar }) { list.held() }

        screen.openFilter().findViewById<View>(R.id.btnReset).performClick()
        waitFor(offers.map { it.description.ar }) { list.held() }

        // A karat ticked before another category is added is unticked with the rebuilt boxes, and not sent.
        val again = screen.openFilter()
        val categories = again.findViewById<LinearLayout>(R.id.groupCategories)
        val karatsNow = again.findViewById<LinearLayout>(R.id.groupKarats)
        categories.box(server.store.seed.categories.first { it.id == 4 }.name.ar).isChecked = true
        waitUntil("karats of one category") { karatsNow.childCount == 2 }
        karatsNow.box("21").isChecked = true
        categories.box(server.store.seed.categories.first { it.id == 3 }.name.ar).isChecked = true
        waitUntil("karats of two categories") { karatsNow.childCount == 3 }
        again.findViewById<View>(R.id.btnApply).performClick()
        // The expected list has no karat condition, which shows the ticked 21 was dropped.
        waitFor(offers.filter { it.categoryId == 3 || it.categoryId == 4 }.map { it.description.ar }) { list.held() }
    }

    @Test
    fun sizesColoursAndKaratsNeedACategoryFirst() {
        val screen = openOffers()
        waitUntil("offers") { screen.view<RecyclerView>(R.id.rvOffers).childCount > 0 }
        val filter = screen.openFilter()
        // Arrows 3, 4 and 5 toggle the size, colour and karat groups.
        val sections = mapOf(R.id.arrow3 to R.id.groupSizes, R.id.arrow4 to R.id.groupColors, R.id.arrow5 to R.id.groupKarats)
        for ((arrow, group) in sections) {
            tapSection(filter, arrow)
            assertTrue(str(R.string.message_filter_choose_category_first) in dialogTexts())
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
            assertEquals(View.GONE, filter.findViewById<View>(group).visibility)
        }
        val category = filter.findViewById<LinearLayout>(R.id.groupCategories).box(server.store.seed.categories.first { it.id == 3 }.name.ar)
        category.isChecked = true
        waitUntil("keys") { filter.findViewById<LinearLayout>(R.id.groupColors).childCount > 0 }
        for ((arrow, group) in sections) {
            // Only hidden sections are tapped, so each ends visible whatever state ticking the
            // category left it in.
            if (filter.findViewById<View>(group).visibility != View.VISIBLE) tapSection(filter, arrow)
            assertEquals(View.VISIBLE, filter.findViewById<View>(group).visibility)
        }
        category.isChecked = false
        idle()
        // Unticking the only chosen category empties all three key groups.
        for (group in sections.values) assertEquals(0, filter.findViewById<LinearLayout>(group).childCount)
    }
}
