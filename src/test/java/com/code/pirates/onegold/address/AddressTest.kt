/*
 * Drives AddressActivity against the stub server, first with no login and then as the demo user
 * choosing an address for the cart. It covers the region list, each missing-field message in
 * order, adding and removing addresses, and handing the choice back to CartActivity.
 */
package com.code.pirates.onegold.address

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.cart.CartScreenTest
import com.code.pirates.onegold.address.ui.AddressActivity
import com.code.pirates.onegold.cart.ui.CartActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.text

class AddressTest : CartScreenTest() {
    @Test
    fun addressesListAddRemoveAndChooseForCart() {
        // With no regions loaded (no user here), adding asks for a region.
        launch<AddressActivity>().click(R.id.btnAddAddress)
        assertTrue(str(R.string.region_is_required) in dialogTexts())
        dialogClick(R.id.btnOk)

        loginAsDemo()
        putInCart(103, 1031)
        val cart = launch<CartActivity>()
        waitUntil("cart items") { cart.view<RecyclerView>(R.id.rvCartItems).adapter?.itemCount == 1 }
        cart.click(R.id.tvSelectAddress)
        // The cart starts AddressActivity for a result; building the screen from that intent lets
        // its result be passed back to the cart by hand later.
        val pick = shadowOf(cart).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(AddressActivity::class.java, pick.intent).setup().get()

        val regions = JsonParser().parse(stub("GET", "api/regions")).asJsonObject["regions"].asJsonArray.map { it.asJsonObject["region_name"].asString }
        val spinner = screen.view<Spinner>(R.id.spinnerRegions)
        // The spinner lists a prompt entry first and then one entry per stub region, hence size +
        // 1.
        waitUntil("regions") { spinner.adapter?.count == regions.size + 1 }
        assertEquals(listOf(str(R.string.et_region)) + regions, (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        val list = screen.view<RecyclerView>(R.id.rvAddress)
        assertEquals(0, list.adapter!!.itemCount)

        // Each add shows one dialog; this waits for the expected message and closes the dialog
        // before the next step.
        fun addSays(message: String) {
            screen.click(R.id.btnAddAddress)
            waitUntil(message) { message in dialogTexts() }
            dialogClick(R.id.btnOk)
        }
        // Fields are filled one at a time, so each add fails on the next empty field.
        addSays(str(R.string.region_is_required))
        spinner.setSelection(1)
        addSays(str(R.string.district_is_required))
        screen.type(R.id.etDistrict, "Sharq")
        addSays(str(R.string.street_is_required))
        screen.type(R.id.etStreet, "Gulf St")
        addSays(str(R.string.building_is_required))
        screen.type(R.id.etBuilding, "12")
        addSays(text("address_added", "ar"))
        waitUntil("first address listed") { list.adapter!!.itemCount == 1 }
        // Position 3 is regions[2], because position 0 is the prompt; the text fields keep their
        // values, so this add succeeds at once.
        spinner.setSelection(3)
        addSays(text("address_added", "ar"))
        waitUntil("second address listed") { list.adapter!!.itemCount == 2 }
        // Holders exist only for laid-out rows; the !! fails otherwise.
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        assertTrue(texts(row(1)).containsAll(listOf("${str(R.string.region)}: ${regions[2]}", "${str(R.string.street)}: Gulf St", "${str(R.string.building)}: 12")))

        row(0).findViewById<View>(R.id.icAddressRemove).performClick()
        waitUntil("address removed") { list.adapter!!.itemCount == 1 }
        // Row 0 was the first address, so the stub keeps only the regions[2] one.
        assertEquals(listOf(regions[2]), addresses().map { it["region_name"].asString })

        row(0).findViewById<View>(R.id.addressItemCard).performClick()
        assertTrue(screen.isFinishing)
        // Hands the address screen's result to the cart, as the system would.
        shadowOf(cart).receiveResult(pick.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // 98 is the 95 line plus the chosen region's delivery fee.
        waitUntil("cart totals with the address") { cart.total(R.id.tvTotal) == "98 $currency" }
        assertEquals(regions[2], cart.view<TextView>(R.id.tvAddress).text.toString())
    }
}
