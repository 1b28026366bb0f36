/*
 * Checks the search screen's paging and text search against a stub catalogue enlarged with
 * generated rings. Pages hold ten products: scrolling to the end appends the next page, and
 * pull-to-refresh returns to the first. Trimmed text narrows the list, and empty text restores the
 * first page. restAtEnd calls the list's own scroll listeners by reflection, so a page request can
 * be triggered a set number of times without a real scroll. catalogue() is the expected order,
 * seeded products sorted by rank, compared by Arabic description.
 */
package com.code.pirates.onegold.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.info.pullToRefresh
import com.code.pirates.onegold.search.ui.SearchActivity
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import stubserver.Product
import stubserver.Text
import stubserver.Variant

class SearchTest : AppTest() {
    /** Adds [n] rings of the third shop to the stub's catalogue, so that it holds more than one page. */
    private fun addRings(n: Int) = (server.store.seed.products as MutableList<Product>).addAll((1..n).map {
        // Each ring's number appears in its name and description, so with three rings the text
        // "ring 2" matches exactly one product.
        Product(200 + it, 3, 3, 20 + it, name = Text("Ring $it", "خاتم $it"), description = Text("Ring $it", "خاتم رقم $it"),
            images = listOf("images/r$it.png"), sizes = listOf(Variant(2000 + it, 15, 1, 3.0, 100.0)))
    })

    private fun SearchActivity.scrollToEnd() {
        // The distance is far beyond any list height, so the scroll ends on the last loaded item.
        view<RecyclerView>(R.id.rvSearch).smoothScrollBy(0, 100000)
    }

    /** The list, at its end, comes to rest [times] times in a row, with no answer taken in between. */
    private fun SearchActivity.restAtEnd(times: Int) {
        val list = view<RecyclerView>(R.id.rvSearch)
        // Jumping to the last item and waiting until it cannot scroll down puts the list where the
        // screen's end check is met.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitUntil("at end") { !list.canScrollVertically(1) }
        // The listeners come from RecyclerView's private field so idle states can be sent without
        // moving the list. With times = 2, both notices come before any page arrives, and the test
        // then expects only the second page, not the third.
        val listeners = RecyclerView::class.java.getDeclaredField("mScrollListeners").apply { isAccessible = true }.get(list) as List<*>
        repeat(times) { listeners.forEach { (it as RecyclerView.OnScrollListener).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE) } }
    }

    private fun catalogue() = server.store.seed.products.sortedBy { it.rank }.map { it.description.ar }

    @Test
    fun typingListsMatchesEmptyListsAllScrollingAddsPagesAndAProductOpens() {
        addRings(3)
        val main = launch<MainActivity>()
        main.click(R.id.icSearchHome)
        val search = follow<SearchActivity>(main)
        val list = search.view<RecyclerView>(R.id.rvSearch)
        waitFor(catalogue().take(10)) { list.held() }
        search.scrollToEnd()
        waitFor(catalogue()) { list.held() }
        pullToRefresh(search.view(R.id.srl))
        waitFor(catalogue().take(10)) { list.held() }

        search.type(R.id.etSearch, "  Solitaire ")
        waitFor(listOf("خاتم سوليتير عيار 22")) { list.held() }
        search.type(R.id.etSearch, "")
        waitFor(catalogue().take(10)) { list.held() }
        search.type(R.id.etSearch, "  ")
        // Whitespace-only text is checked at once, not waited for: the list must still hold
        // exactly the first page.
        assertEquals(catalogue().take(10), list.held())

        search.type(R.id.etSearch, "ring 2")
        waitFor(listOf("خاتم رقم 2")) { list.held() }
        list.getChildAt(0).findViewById<View>(R.id.cardCategory).performClick()
        val shop = follow<ShopActivity>(search)
        waitUntil("product") { shop.view<TextView>(R.id.tvProductName).text.toString() == "خاتم رقم 2" }
    }

    @Test
    fun pagingAsksOnePageAtATimeWithoutGapsOrRepeats() {
        // Thirteen rings make the third page hold three products, 23 in all, so pages run 10, 10
        // and 3.
        addRings(13)
        val main = launch<MainActivity>()
        main.click(R.id.icSearchHome)
        val search = follow<SearchActivity>(main)
        val list = search.view<RecyclerView>(R.id.rvSearch)
        waitUntil("first page") { list.held().size == 10 }
        search.restAtEnd(2)
        // The progress bar shows while a page is being fetched, and its hiding marks the answer.
        assertEquals(View.VISIBLE, search.view<View>(R.id.searchProgressBar).visibility)
        waitUntil("second page") { search.view<View>(R.id.searchProgressBar).visibility == View.GONE }
        assertEquals(catalogue().take(20), list.held())
        search.restAtEnd(1)
        waitUntil("third page") { list.held().size == 23 }
        search.restAtEnd(1)
        // A request past the last product brings nothing, and the list stays the whole catalogue
        // with no repeats.
        waitUntil("empty page") { search.view<View>(R.id.searchProgressBar).visibility == View.GONE }
        assertEquals(catalogue(), list.held())
    }
}
