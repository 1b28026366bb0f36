package com.code.pirates.onegold.cart

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.address.ui.AddressActivity
import com.code.pirates.onegold.cart.ui.CartActivity
import com.code.pirates.onegold.cart.ui.PaymentWebView
import com.code.pirates.onegold.history.cartWithAddress
import com.code.pirates.onegold.history.stubCall
import com.code.pirates.onegold.history.ui.HistoryActivity
import im.delight.android.webview.AdvancedWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL

class PaymentTest : AppTest() {

    private val PaymentWebView.web get() = view<AdvancedWebView>(R.id.mWebView)

    /** The engine's part: fetches the URL the app gave the web view and reports it loaded; answers the page. */
    private fun PaymentWebView.engineLoads(): String {
        val url = shadowOf(web).lastLoadedUrl
        val page = URL(url).readText()
        shadowOf(web).webViewClient.onPageFinished(web, url)
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        return page
    }

    private fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = mainFrame
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** A tap on the link [id] of [page]: the engine asks the app's client about the link's URL. */
    private fun PaymentWebView.tap(page: String, id: String) {
        val url = Regex("id=\"$id\" href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(url))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Checks out the open cart with online payment; answers the payment screen it opens. */
    private fun CartActivity.checkoutOnline(): PaymentWebView {
        view<RadioGroup>(R.id.radioGroupPayment).getChildAt(1).performClick()
        click(R.id.btnCheckOut)
        waitUntil("payment screen") { shadowOf(this).peekNextStartedActivity() != null }
        val pay = follow<PaymentWebView>(this)
        assertTrue(shadowOf(pay.web).lastLoadedUrl.startsWith(server.baseUrl + "payment/"))
        return pay
    }

    private fun okDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()

    @Test
    fun onlinePaymentCancelledThenPaid() {
        loginAsDemo()
        cartWithAddress()
        val cart = launch<CartActivity>()
        waitUntil("cart") { cart.view<RecyclerView>(R.id.rvCartItems).adapter!!.itemCount == 1 }
        cart.click(R.id.tvAddress)
        val pick = shadowOf(cart).nextStartedActivity
        val addresses = launch<AddressActivity>(pick)
        waitUntil("addresses") { addresses.view<RecyclerView>(R.id.rvAddress).adapter!!.itemCount == 1 }
        addresses.view<RecyclerView>(R.id.rvAddress).getChildAt(0).findViewById<View>(R.id.addressItemCard).performClick()
        shadowOf(cart).receiveResult(pick, shadowOf(addresses).resultCode, shadowOf(addresses).resultIntent)
        cart.type(R.id.etIdNumber, "123456789012")
        cart.type(R.id.etName, "Demo")
        cart.type(R.id.etAlternativeNumber, "51234567")

        // Cancel: the stub's page ends on the failed URL, the app says so and keeps the cart.
        var pay = cart.checkoutOnline()
        var page = pay.engineLoads()
        assertEquals(View.VISIBLE, pay.web.visibility)
        // A picture of the page that fails to load, or a file chooser closed with nothing, leaves the page shown.
        shadowOf(pay.web).webViewClient.onReceivedError(pay.web, request(server.baseUrl + "images/gone.png", false), object : WebResourceError() {
            override fun getErrorCode() = ERROR_FILE_NOT_FOUND
            override fun getDescription() = "not found"
        })
        assertEquals(View.INVISIBLE, pay.view<View>(R.id.frameError).visibility)
        pay.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT), 1)
        shadowOf(pay).receiveResult(shadowOf(pay).nextStartedActivity, Activity.RESULT_CANCELED, null)
        pay.tap(page, "cancel")
        page = pay.engineLoads()
        pay.tap(page, "back")
        assertTrue(str(R.string.failed_payment_message) in dialogTexts())
        okDialog()
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(pay.isFinishing)

        // Pay: the success URL, the app's message, then the order history with the paid order.
        pay = cart.checkoutOnline()
        pay.tap(pay.engineLoads(), "pay")
        pay.tap(pay.engineLoads(), "back")
        assertTrue(str(R.string.successful_payment_message) in dialogTexts())
        okDialog()
        val history = follow<HistoryActivity>(pay)
        waitUntil("orders") { history.view<RecyclerView>(R.id.rvHistory).adapter!!.itemCount == 1 }
        assertTrue(history.shows(str(R.string.credit)))
        assertEquals("[]", stubCall("POST", "api/carts/viewcart", """{"address_id":-1}"""))
    }
}
