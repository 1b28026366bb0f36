/*
 * Drives the cart screen end to end against the stub server. openCart logs in, puts one item in
 * the cart through the stub and waits for its single row. chooseAddress and attachPhoto answer the
 * pickers that the screen starts for a result, and the tests then fill the form and tap checkout.
 * One test places a cash order and follows it into the order history. The other taps checkout
 * after each partial fix of the form, expects each check's message in turn and sends nothing.
 */
package com.code.pirates.onegold.cart

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.cart.ui.CartActivity
import com.code.pirates.onegold.history.ui.HistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.placeholderPng
import java.io.File

/** Native graphics: the cart shows the picked photo through ImageDecoder, which the legacy mode cannot decode. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CheckoutTest : CartScreenTest() {

    /** Logs in, fills the cart through the stub and opens it. */
    private fun openCart(): CartActivity {
        loginAsDemo()
        putInCart(103, 1031)
        val cart = launch<CartActivity>()
        // The list fills asynchronously from the stub; exactly one row is expected because one
        // item was put in.
        waitUntil("cart items") { cart.view<RecyclerView>(R.id.rvCartItems).adapter?.itemCount == 1 }
        return cart
    }

    private fun CartActivity.chooseAddress() {
        click(R.id.tvSelectAddress)
        // Answers the address screen that the tap started, so the cart receives the address as if
        // the user had picked it.
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK, addressResult(addAddress(1)))
        // Waiting for 97 confirms that the cart applied the address before the caller goes on.
        waitUntil("totals") { total(R.id.tvTotal) == "97 $currency" }
    }

    /** Taps a civil-ID box and answers the picker with an image file, as the chooser would. */
    private fun CartActivity.attachPhoto(box: Int, name: String) {
        click(box)
        // The picker only returns a URI, so a real file holding PNG bytes is written first for the
        // cart to read.
        val file = File(cacheDir, name).apply { writeBytes(placeholderPng(name)) }
        val uri = Uri.fromFile(file)
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun cashCheckoutPlacesOrderShownInHistoryAndEmptiesCart() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val cart = openCart()
        cart.chooseAddress()
        cart.attachPhoto(R.id.imageFront, "front.png")
        cart.attachPhoto(R.id.imageBack, "back.png")
        // Shows that the returned photo was decoded into a bitmap, which needs the native graphics
        // mode.
        assertTrue(cart.view<ImageView>(R.id.imageViewFront).drawable is BitmapDrawable)
        cart.type(R.id.etIdNumber, "290010112345")
        cart.type(R.id.etName, "Demo User")
        cart.type(R.id.etAlternativeNumber, "51234567")
        cart.click(R.id.btnCheckOut)
        waitUntil("order placed") { str(R.string.successful_payment_message) in dialogTexts() }
        dialogClick(R.id.btnOk)

        val history = follow<HistoryActivity>(cart)
        assertTrue(history.intent.getBooleanExtra("isFromCart", false))
        val orders = history.view<RecyclerView>(R.id.rvHistory)
        waitUntil("order history") { orders.adapter?.itemCount == 1 }
        assertTrue(history.shows("${str(R.string.cashPayment)} (97 $currency)"))
        // Both civil-ID photos, front and back, appear as upload paths in what the stub reports
        // for the checkout post.
        assertEquals(2, Regex("uploads/civil1-").findAll(stub("POST", "api/carts")).count())

        val emptied = launch<CartActivity>()
        // A fresh cart screen shows its empty view, so the checkout cleared the cart.
        waitUntil("empty cart") { emptied.view<View>(R.id.viewEmptyList).isShown }
    }

    @Test
    fun checkoutChecksItsInputInOrder() {
        val cart = openCart()
        fun checkoutSays(message: Int) {
            cart.click(R.id.btnCheckOut)
            assertTrue(str(message) in dialogTexts())
            dialogClick(R.id.btnOk)
        }
        checkoutSays(R.string.choose_address)
        cart.chooseAddress()
        checkoutSays(R.string.empty_civil_id)
        cart.type(R.id.etIdNumber, "29001011234x")
        // A letter in a 12-character civil ID is rejected, and on the next check so are 11 digits.
        checkoutSays(R.string.invalid_civil_id)
        cart.type(R.id.etIdNumber, "29001011234")
        checkoutSays(R.string.invalid_civil_id)
        cart.type(R.id.etIdNumber, "290010112345")
        checkoutSays(R.string.empty_name)
        cart.type(R.id.etName, "Demo User")
        checkoutSays(R.string.empty_mobile)
        cart.type(R.id.etAlternativeNumber, "5123456a")
        checkoutSays(R.string.invalid_mobile)
        cart.type(R.id.etAlternativeNumber, "41234567")
        // Mobiles are rejected for a letter, for an 8-digit number starting with 4 and for 9
        // digits, while 51234567 passes in the other test.
        checkoutSays(R.string.invalid_mobile)
        cart.type(R.id.etAlternativeNumber, "512345678")
        checkoutSays(R.string.invalid_mobile)
        // None of the failed attempts reached the stub's checkout post.
        assertEquals("[]", stub("POST", "api/carts"))
    }
}
