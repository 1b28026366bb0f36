/*
 * Checks that favourites set through the stub's API show on the favourites screens. Shop 2 and
 * products 101 and 102 stay favourited, while shop 3 and product 108 are added and then removed.
 * rows waits until the list has the given count and every position has a bound view holder, which
 * the tall screen qualifier allows, then answers the row views.
 */
package com.code.pirates.onegold.favorites

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.history.stubCall
import com.code.pirates.onegold.favorites.ui.FavoriteShopsActivity
import com.code.pirates.onegold.favorites.ui.FavoritesActivity
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** A tall screen, so that every row is laid out. */
@Config(qualifiers = "h2000dp")
class FavoritesTest : AppTest() {

    /**
     * Posts or deletes one favourite as the demo user, without going through the screens.
     */
    private fun favourite(method: String, type: String, id: Int) =
        stubCall(method, "api/favourites", """{"favourite_type":"$type","favourite_id":$id}""")

    private fun RecyclerView.rows(count: Int): List<View> {
        waitUntil("$count rows") { adapter?.itemCount == count && (0 until count).all { findViewHolderForAdapterPosition(it) != null } }
        return (0 until count).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    @Test
    fun favouritedShopsAndProductsShowUnfavouritedDoNot() {
        loginAsDemo()
        favourite("POST", "shop", 2)
        favourite("POST", "shop", 3)
        favourite("DELETE", "shop", 3)
        favourite("POST", "product", 101)
        favourite("POST", "product", 108)
        favourite("DELETE", "product", 108)
        favourite("POST", "product", 102)

        val favourites = launch<FavoritesActivity>()
        val categories = favourites.view<RecyclerView>(R.id.rvCategories).rows(3)
        // Three category rows are expected: shops first, then one for each category of the
        // favourited products.
        assertEquals(listOf("المحلات", "خواتم", "قلائد"), categories.map { texts(it).single() })

        categories[0].performClick()
        val shops = follow<FavoriteShopsActivity>(favourites)
        shops.view<RecyclerView>(R.id.rvShops).rows(1)
        assertTrue(shops.shows("الهدايا"))
        // Only one shop row is listed, and the unfavourited shop's name is absent.
        assertFalse(shops.shows("مجوهرات النور"))

        categories[1].performClick()
        val rings = follow<ShopActivity>(favourites)
        rings.view<RecyclerView>(R.id.rvProducts).rows(1)
        assertTrue(rings.shows("خاتم كلاسيكي"))
        assertFalse(rings.shows("خاتم سوليتير"))
    }
}
