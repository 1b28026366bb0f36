/*
 * Shared stub setup and cart-screen helpers for cart-area tests, then a full run of CartActivity.
 * The helpers call the stub directly over OkHttp as user 1, so setup bypasses the app. The run
 * covers the logged-out view, listed prices, delivery in the totals, the stock limit, removal with
 * confirmation, coupons, and a line whose size is gone.
 */
package com.code.pirates.onegold.cart

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.cart.ui.CartActivity
import com.code.pirates.onegold.util.SharedPrefManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.Line
import stubserver.text

/** The cart area's test base: the stub calls a test's setup makes, and the cart screen's parts. */
abstract class CartScreenTest : AppTest() {
    /** Calls the stub server as the demo user, for a test's setup and its later checks. */
    fun stub(method: String, path: String, body: String = "{}"): String {
        // Api-User 1 is the same id that loginAsDemo stores.
        val request = Request.Builder().url(server.baseUrl + path).header("Api-User", "1")
            .method(method, if (method == "GET") null else body.toRequestBody("application/json".toMediaType())).build()
        // This blocks the test thread until the stub answers; a null body throws.
        return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
    }

    fun putInCart(productId: Int, sizeId: Int) =
        stub("POST", "api/cart-items", """{"product_id":$productId,"product_size_id":$sizeId,"engraved_name":""}""")

    fun addresses(): List<JsonObject> =
        JsonParser().parse(stub("GET", "api/all_address")).asJsonObject["addresss"].asJsonArray.map { it.asJsonObject }

    /** Adds an address in [region] through the stub and answers the address as the stub lists it. */
    fun addAddress(region: Int): JsonObject {
        stub("POST", "api/add_address", """{"region":$region,"strict":"D","street":"S","building":"B"}""")
        // Takes the newest address to be the last one listed.
        return addresses().last()
    }

    /** What the cart screen's address choice returns to CartActivity, as AddressActivity sets it. */
    fun addressResult(address: JsonObject): Intent =
        Intent().putExtra("addressId", address["id"].asInt).putExtra("addressRegion", address["region_name"].asString)

    fun dialogClick(id: Int) {
        // The newest dialog must exist and hold the view; the wait then fails after its timeout if
        // the click does not close it.
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        waitUntil("dialog closed") { !ShadowDialog.getLatestDialog().isShowing }
    }

    /**
     * Read from preferences with KWD as the fallback, so expected price strings follow whatever
     * currency the app stored.
     */
    val currency: String get() = SharedPrefManager.read("PREF_APP_CURRENCY", "KWD").toString()

    /**
     * Holders exist only for laid-out rows; the !! fails otherwise.
     */
    fun CartActivity.row(i: Int): View = findViewById<RecyclerView>(R.id.rvCartItems).findViewHolderForAdapterPosition(i)!!.itemView

    fun CartActivity.total(id: Int) = findViewById<TextView>(id).text.toString()
}

class CartTest : CartScreenTest() {
    @Test
    fun cartShowsPricesTotalsQuantitiesRemovalAndCoupon() {
        val loggedOut = launch<CartActivity>()
        // Without a stored user id, the cart shows its login view instead of items.
        assertTrue(loggedOut.view<View>(R.id.viewLogin).isShown)
        assertTrue(loggedOut.shows(str(R.string.message_should_login_from_cart)))

        loginAsDemo()
        putInCart(101, 1013) // 130 less 20, stock 2
        putInCart(103, 1031) // 95
        val capital = addAddress(1) // delivery 2
        val cart = launch<CartActivity>()
        val items = cart.view<RecyclerView>(R.id.rvCartItems)
        waitUntil("cart items") { items.adapter?.itemCount == 2 }
        // Row 0 shows its discounted 110.0 price next to the original 130.0.
        assertTrue(texts(cart.row(0)).containsAll(listOf("110.0 $currency", "130.0 $currency")))
        assertTrue("95.0 $currency" in texts(cart.row(1)))
        assertTrue(cart.view<View>(R.id.tvSelectAddress).isShown)

        cart.click(R.id.tvSelectAddress)
        // Feeds an address back the way the address screen would, without opening that screen.
        shadowOf(cart).receiveResult(shadowOf(cart).nextStartedActivityForResult.intent, Activity.RESULT_OK, addressResult(capital))
        // 207 is the 205 subtotal (110 + 95) plus 2 delivery for region 1.
        waitUntil("totals") { cart.total(R.id.tvTotal) == "207 $currency" }
        assertEquals("205 $currency", cart.total(R.id.tvSubtotal))
        assertTrue(texts(cart.view(R.id.rvDeliveryFees)).containsAll(listOf(str(R.string.delivery_fees), "2 $currency")))
        // The coupon line stays hidden until a coupon applies.
        assertTrue(cart.view<View>(R.id.linCoupon).visibility != View.VISIBLE)

        cart.row(0).findViewById<View>(R.id.cardPlus).performClick()
        // A second unit of the 110 line raises the subtotal to 315 (220 + 95).
        waitUntil("quantity 2 saved") { cart.total(R.id.tvSubtotal) == "315 $currency" }
        cart.row(0).findViewById<View>(R.id.cardPlus).performClick()
        // Stock is 2, so a third unit is refused with a dialog.
        assertTrue(str(R.string.not_enough_quantity) in dialogTexts())
        dialogClick(R.id.btnOk)
        cart.row(0).findViewById<View>(R.id.cardMinus).performClick()
        waitUntil("quantity 1 saved") { cart.total(R.id.tvSubtotal) == "205 $currency" }
        cart.row(0).findViewById<View>(R.id.cardMinus).performClick()
        // Always true, so this only runs the looper once before the count is checked to still be
        // 1.
        waitUntil("idle") { true }
        assertEquals(1f, cart.row(0).findViewById<TextView>(R.id.tvCount).text.toString().toFloat())

        cart.row(0).findViewById<View>(R.id.icClear).performClick()
        assertTrue(str(R.string.message_delete_item_cart) in dialogTexts())
        dialogClick(R.id.btnNo)
        // Answering no keeps both lines.
        assertEquals(2, items.adapter!!.itemCount)
        cart.row(0).findViewById<View>(R.id.icClear).performClick()
        dialogClick(R.id.btnYes)
        waitUntil("item removed") { items.adapter!!.itemCount == 1 }
        // Only the 95 line remains, and the total is 97 with the 2 delivery.
        assertEquals("95 $currency", cart.total(R.id.tvSubtotal))
        assertEquals("97 $currency", cart.total(R.id.tvTotal))

        cart.click(R.id.btnValidate)
        assertTrue(str(R.string.empty_coupon_code) in dialogTexts())
        dialogClick(R.id.btnOk)
        cart.type(R.id.etCode, "NOPE")
        cart.click(R.id.btnValidate)
        // An unknown code brings the stub's coupon_invalid text up in a dialog.
        waitUntil("server's message") { text("coupon_invalid", "ar") in dialogTexts() }
        dialogClick(R.id.btnOk)
        cart.type(R.id.etCode, "GOLD10")
        cart.click(R.id.btnValidate)
        waitUntil("coupon applied") { text("coupon_applied", "ar") in dialogTexts() }
        dialogClick(R.id.btnOk)
        waitUntil("discount in the totals") { cart.view<View>(R.id.linCoupon).isShown }
        // GOLD10 takes 9.5 off the 95 subtotal, so the total is 95 + 2 - 9.5 = 87.5.
        assertEquals("9.5 $currency", cart.total(R.id.tvDiscount))
        assertEquals("87.5 $currency", cart.total(R.id.tvTotal))

        // A line whose size the product no longer has is still listed.
        synchronized(server.store) { server.store.carts[1]!!.lines += Line(server.store.nextId(), 101, 9999, 1, "", 110.0) }
        val again = launch<CartActivity>()
        // Passes once row 1 has a view holder, meaning the new screen lists and lays out both
        // lines.
        waitUntil("the line without its size") { again.view<RecyclerView>(R.id.rvCartItems).findViewHolderForAdapterPosition(1) != null }
    }
}
