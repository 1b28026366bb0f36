/*
 * Exercises the size-check screen in three launch modes: the plain ring table, the bracelet table
 * via EXTRA_BRACELET_SIZE, and one product's sizes via EXTRA_PRODUCT_ID. Each case sets the slider
 * value directly and reads the size number and millimetre text. slide returns the circle's width
 * before and after, so each case can check the circle grows with the size.
 */
package com.code.pirates.onegold.shop

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.google.android.material.slider.Slider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CheckSizeTest : AppTest() {
    /**
     * Uses the default locale's number format with one decimal, e.g. 18.0 gives "18.0 MM".
     */
    private fun mm(value: Double) = "${String.format("%.1f", value)} MM"

    /** Moves the slider to [value]; answers the circle's width before and after. */
    private fun ShopActivity.slide(value: Float): Pair<Int, Int> {
        val circle = view<TextView>(R.id.circle)
        val before = circle.layoutParams.width
        view<Slider>(R.id.slider).value = value
        return before to circle.layoutParams.width
    }

    @Test
    fun ringAndBraceletSlidersChangeTheSizeAndTheCircle() {
        // The home screen's ring button: the whole ring table.
        val ring = launch<ShopActivity>()
        assertEquals(listOf("18", mm(18.0), str(R.string.check_my_size)),
            listOf(R.id.tvNumber, R.id.tvMM, R.id.tvTitle).map { ring.view<TextView>(it).text.toString() })
        val (ring18, ring20) = ring.slide(20f)
        // Size 20 shows 19.0 mm while size 18 showed 18.0 mm, so the millimetres are not simply
        // the size number.
        assertEquals(listOf("20", mm(19.0)), listOf(R.id.tvNumber, R.id.tvMM).map { ring.view<TextView>(it).text.toString() })
        assertTrue(ring20 > ring18)

        // The home screen's bracelet button.
        val bracelet = launch<ShopActivity>(Intent(app, ShopActivity::class.java).putExtra("EXTRA_BRACELET_SIZE", true))
        assertEquals("17", bracelet.view<TextView>(R.id.tvNumber).text)
        // For bracelets the slider value is not the size: value 9 shows 19, starting from 17.
        val (bracelet17, bracelet19) = bracelet.slide(9f)
        assertEquals("19", bracelet.view<TextView>(R.id.tvNumber).text)
        // The circleLinear container must take the same width as the circle.
        assertTrue(bracelet19 > bracelet17 && bracelet.view<View>(R.id.circleLinear).layoutParams.width == bracelet19)

        // A product's check-size button: that product's sizes only.
        val product = launch<ShopActivity>(Intent(app, ShopActivity::class.java).putExtra("EXTRA_PRODUCT_ID", 101).putExtra("EXTRA_IS_SHOP", false))
        waitUntil("check-size button") { product.view<TextView>(R.id.btnCheckSize).isShown }
        product.click(R.id.btnCheckSize)
        // The slider exists only after the size chart opens from the product screen, so it is
        // looked up without failing until then.
        waitUntil("size chart") { product.findViewById<Slider>(R.id.slider) != null }
        // Product 101's chart starts at 16, its start label reads 16 and its end label 18.
        assertEquals(listOf("16", "16", "18"), listOf(R.id.tvNumber, R.id.txtvStart, R.id.txtvEnd).map { product.view<TextView>(it).text.toString() })
        // Slider value 2 lands on size 18, the top of the product's range, shown as 18.0 mm.
        val (size16, size18) = product.slide(2f)
        assertEquals(listOf("18", mm(18.0)), listOf(R.id.tvNumber, R.id.tvMM).map { product.view<TextView>(it).text.toString() })
        assertTrue(size18 > size16)
    }
}
