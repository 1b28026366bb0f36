package com.code.pirates.onegold.history

import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.history.ui.HistoryActivity
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.info.menuTap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.Store
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL

/** Calls the stub server as the demo user (setup outside the screens under test); answers the body. */
fun AppTest.stubCall(method: String, path: String, body: String = ""): String {
    val c = URL(server.baseUrl + path).openConnection() as HttpURLConnection
    c.requestMethod = method
    c.setRequestProperty("Api-User", "1")
    c.setRequestProperty("Content-Type", "application/json")
    if (body.isNotEmpty()) c.apply { doOutput = true }.outputStream.use { it.write(body.toByteArray()) }
    return (if (c.responseCode < 400) c.inputStream else c.errorStream).reader().use { it.readText() }
}

/** Puts one of [product]'s [size] in the demo user's cart, with an address in region 1; answers the address id. */
fun AppTest.cartWithAddress(product: Int = 102, size: Int = 1021): String {
    stubCall("POST", "api/cart-items", """{"product_id":$product,"product_size_id":$size}""")
    stubCall("POST", "api/add_address", """{"region":1,"strict":"5","street":"12","building":"7"}""")
    return Regex("\"id\":(\\d+)").findAll(stubCall("GET", "api/all_address")).last().groupValues[1]
}

/** A tall screen, so that every row is laid out. */
@Config(qualifiers = "h2000dp")
class HistoryTest : AppTest() {

    /** Orders [product] in size [size] through the stub's API, paid online unless [cash]. */
    private fun order(product: Int, size: Int, cash: Boolean) {
        val address = cartWithAddress(product, size)
        val reply = stubCall(
            "POST", "api/carts/checkouts",
            """{"address_id":"$address","civil_id_number":"123456789012","name":"Demo","phone":"51234567","cash":${if (cash) 1 else 0}}"""
        )
        if (!cash) URL(Regex("\"payment_url\":\"([^\"]+)\"").find(reply)!!.groupValues[1] + "/complete?result=success").readText()
    }

    private fun HistoryActivity.rows(count: Int): List<View> {
        val rv = view<RecyclerView>(R.id.rvHistory)
        waitUntil("$count orders") { rv.adapter?.itemCount == count && (0 until count).all { rv.findViewHolderForAdapterPosition(it) != null } }
        return (0 until count).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.status() = findViewById<TextView>(R.id.tvStatus).text.toString()
    private fun View.cancelShown() = findViewById<View>(R.id.linCancel).visibility == View.VISIBLE

    @Test
    fun ordersDetailsAndCancel() {
        loginAsDemo()
        order(101, 1011, cash = true)
        // The shop closes it: no route does that, so straight in the stub's store.
        (StubServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server) as Store).orders.last().status = "close"
        order(104, 1041, cash = false)
        order(102, 1021, cash = true)

        var history = launch<HistoryActivity>()
        var rows = history.rows(3)
        assertEquals(listOf(true, false, false), rows.map { it.cancelShown() })
        assertEquals(listOf("تم الدفع", "close"), rows.drop(1).map { it.status() })
        assertTrue(texts(rows[0]).any { "197" in it && str(R.string.cashPayment) in it })

        // The newest order's details: its item and grand total (195 + 2 delivery).
        rows[0].performClick()
        waitUntil("details") { history.findViewById<RecyclerView>(R.id.rvCartItems)?.adapter?.itemCount == 1 }
        assertTrue(history.view<TextView>(R.id.tvTotal).text.startsWith("197 "))
        assertTrue(history.shows("قلادة قلب عيار 21"))
        // The app goes to the background: the saved state, the details' arguments with it, is written to a Parcel.
        Parcel.obtain().writeBundle(Bundle().also { getInstrumentation().callActivityOnSaveInstanceState(history, it) })
        history.onStateNotSaved()
        history.onBackPressed()
        waitUntil("list") { history.findViewById<View>(R.id.rvHistory) != null }
        rows = history.rows(3)

        rows[0].findViewById<View>(R.id.tvCancel).performClick()
        assertTrue(str(R.string.confirmCancelOrder) in dialogTexts())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnYes).performClick()
        waitUntil("cancel answer") { "تم إلغاء الطلب" in dialogTexts() }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(history).nextStartedActivity.component?.className)

        history = launch<HistoryActivity>()
        rows = history.rows(3)
        assertEquals(str(R.string.canceled), rows[0].status())
        assertTrue(rows.none { it.cancelShown() })
        menuTap(history, R.id.item_home)
        assertEquals(MainActivity::class.java.name, shadowOf(history).nextStartedActivity.component?.className)
    }
}
