package com.code.pirates.onegold.search

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.shop.model.ProductCategory
import org.junit.Assert.assertEquals

/** The texts of [id] in the items [this] list shows. */
fun RecyclerView.shown(id: Int): List<String> = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

/** The descriptions of all the products the list's adapter holds, shown or to be shown as it scrolls. */
fun RecyclerView.held(): List<String> = adapter!!.javaClass.declaredFields.first { List::class.java.isAssignableFrom(it.type) }
    .apply { isAccessible = true }.get(adapter).let { it as List<*> }.map { (it as ProductCategory).description.orEmpty() }

/** Waits until [actual] gives [expected]; on time-out fails showing both. */
fun AppTest.waitFor(expected: List<String>, actual: () -> List<String>) = try {
    waitUntil(expected.toString()) { actual() == expected }
} catch (e: AssertionError) {
    assertEquals(expected, actual())
}
