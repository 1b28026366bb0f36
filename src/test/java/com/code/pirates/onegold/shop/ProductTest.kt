/*
 * Walks the product screen opened by product id against the stub. The first test checks the layout
 * of sized product 101 and the login prompt before adding. It then chooses a size through the size
 * dialog and adds twice, which leaves one cart line of quantity 2. The second test starts logged
 * in with a preset cart line and toggles product 107's favourite. It checks that adding an
 * engraved item first asks to clear the cart, and that a product with no images still opens. Texts
 * are compared in the stored language, ar by default.
 */
package com.code.pirates.onegold.shop

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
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
import stubserver.Cart
import stubserver.Fav
import stubserver.Line
import stubserver.Product
import stubserver.Text
import stubserver.Variant
import stubserver.text
import java.util.concurrent.TimeUnit

class ProductTest : AppTest() {
    /**
     * This is a getter, so each use reads the language stored at that moment.
     */
    private val lang get() = SharedPrefManager.read(SharedPrefManager.PREF_USER_LANGUAGE, "ar").toString()

    /** The product screen as the home grid, search and offers open it. */
    private fun openProduct(id: Int): ShopActivity {
        val shop = launch<ShopActivity>(Intent(app, ShopActivity::class.java).putExtra("EXTRA_PRODUCT_ID", id).putExtra("EXTRA_IS_SHOP", false))
        // The screen shows the stub's description in this field, so its arrival marks the details
        // as loaded.
        val description = server.store.product(id).description.of(lang)
        waitUntil("product details") { shop.view<TextView>(R.id.tvProductName).text == description }
        return shop
    }

    private fun waitForDialog(text: String) = waitUntil(text) { dialogTexts().any { text in it } }

    @Test
    fun productNeedsLoginAndSizeThenGoesToTheCart() {
        val shop = openProduct(101)
        // For product 101 the size choice and check-size button are shown, while the engraving
        // field and linearPrice are hidden.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
            listOf(R.id.layoutSize, R.id.btnCheckSize, R.id.etEngraving, R.id.linearPrice).map { shop.view<View>(it).visibility })
        assertEquals("18", shop.view<TextView>(R.id.tvKarat).text)
        row(shop.view<ViewPager2>(R.id.viewPager).list, 0).findViewById<View>(R.id.imgAd).performClick()
        assertEquals(View.VISIBLE, shop.view<View>(R.id.frameFullScreen).visibility)

        shop.click(R.id.btnAddToCart)
        // Logged out, add-to-cart only shows this prompt: no line reaches the stub cart, as the
        // quantity of 2 at the end proves.
        assertTrue(dialogTexts().contains(str(R.string.message_should_login_add_to_cart)))
        dialogView<View>(R.id.ivDismiss).performClick()
        loginAsDemo()
        // A size tapped and then cancelled is no choice.
        shop.click(R.id.btnSelectSize)
        row(dialogView(R.id.rvSizes), 1).findViewById<View>(R.id.btnRadio).performClick()
        dialogView<View>(R.id.btnNo).performClick()
        shop.click(R.id.btnAddToCart)
        assertTrue(dialogTexts().contains(str(R.string.error_choose_size)))
        dialogView<View>(R.id.btnOk).performClick()

        shop.click(R.id.btnSelectSize)
        val sizes = dialogView<RecyclerView>(R.id.rvSizes)
        // All three size rows are waited for before any is tapped.
        waitUntil("sizes") { sizes.findViewHolderForAdapterPosition(2) != null }
        // Tapped twice, the size stays checked once its row is redrawn.
        repeat(2) { row(sizes, 0).findViewById<View>(R.id.btnRadio).performClick() }
        // One second of main-looper time lets the list redraw the tapped row before its radio
        // state is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertTrue(row(sizes, 0).findViewById<RadioButton>(R.id.btnRadio).isChecked)
        dialogView<View>(R.id.btnOkay).performClick()
        val currency = SharedPrefManager.read(SharedPrefManager.PREF_APP_CURRENCY, "KWD").toString()
        assertEquals("16", shop.view<TextView>(R.id.tvSize).text)
        // Row 0 is size 16 of variant 1011: the new price is 100 and the old one 120.0, in the
        // stored currency, KWD by default.
        assertEquals("100 $currency", shop.view<TextView>(R.id.tvProductNewPrice).text.toString())
        assertEquals("120.0 $currency", shop.view<TextView>(R.id.tvProductOldPrice).text.toString())
        assertTrue(shop.view<TextView>(R.id.tvWeight).text.contains("3.2"))

        for (count in 1..2) {
            shop.click(R.id.btnAddToCart)
            // The badge shows the total quantity, so it reads 1 after the first add and 2 after
            // the second.
            waitUntil("badge $count") { shop.view<TextView>(R.id.tv_cartBudge).let { it.isShown && it.text == "$count" } }
            assertTrue(dialogTexts().contains(text("cart_added", lang)))
        }
        // Both adds land on the single line of user 1's cart as product 101, variant 1011,
        // quantity 2.
        server.store.carts[1]!!.lines.single().let { assertEquals(listOf(101, 1011, 2), listOf(it.productId, it.variantId, it.quantity)) }
    }

    @Test
    fun engravedItemOfAnotherShopFavouritesAndClearsTheCartFirst() {
        loginAsDemo()
        // Cart 1 starts with two of product 101, so the badge reads 2 and the engraved add meets a
        // non-empty cart.
        server.store.carts[1] = Cart(1, 1, "").apply { lines += Line(2, 101, 1011, 2, "", 100.0) }
        val shop = openProduct(107)
        waitUntil("badge 2") { shop.view<TextView>(R.id.tv_cartBudge).text == "2" }
        // Product 107 has no size section, so it can be added without choosing a size.
        assertEquals(View.GONE, shop.view<View>(R.id.layoutSize).visibility)

        shop.click(R.id.ic_menu)
        waitUntil("favourite") { shop.view<ImageView>(R.id.ic_menu).resId() == R.drawable.ic_favorite }
        assertTrue(Fav(1, "product", 107) in server.store.favourites)
        shop.click(R.id.ic_menu)
        waitUntil("unfavourite") { shop.view<ImageView>(R.id.ic_menu).resId() == R.drawable.ic_heart }
        assertTrue(server.store.favourites.isEmpty())

        // The spaces around the name are dropped: the stored line holds "Sara".
        shop.type(R.id.etEngraving, " Sara ")
        shop.click(R.id.btnAddToCart)
        waitForDialog(str(R.string.message_server_clear_cart))
        assertEquals(str(R.string.clear_cart), dialogView<TextView>(R.id.btnYes).text)
        // Confirming empties the cart and shows the stub's cart_cleared text. Dismissing that lets
        // the add go through, leaving one line and a badge of 1.
        dialogView<View>(R.id.btnYes).performClick()
        waitForDialog(text("cart_cleared", lang))
        dialogView<View>(R.id.btnOk).performClick()
        waitForDialog(text("cart_added", lang))
        server.store.carts[1]!!.lines.single().let { assertEquals(listOf(107, 1071, "Sara"), listOf(it.productId, it.variantId, it.engraved)) }
        waitUntil("badge") { shop.view<TextView>(R.id.tv_cartBudge).text == "1" }

        // A product with no pictures still opens, down to its add-to-cart bar.
        (server.store.seed.products as MutableList<Product>).add(Product(300, 1, 2, description = Text("Bare bar", "سبيكة بلا صور"),
            sizes = listOf(Variant(3001, -1, 1, 1.0, 10.0))))
        // Product 300 has no images, and the add-to-cart bar being visible shows the screen loaded
        // past the empty gallery.
        assertEquals(View.VISIBLE, openProduct(300).view<View>(R.id.linear_addToCart).visibility)
    }
}
