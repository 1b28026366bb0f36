/*
 * Checks the side menu's social links and the about, terms and privacy screens against the stub
 * server's info seed. Two top-level helpers here are shared with other tests. One simulates a pull
 * to refresh by setting the refreshing flag and calling the layout's private listener. The other
 * fires a menu item through the navigation view's menu. For each info screen the test waits for
 * the stub's Arabic text, changes the stub's text, pulls to refresh and waits until the new text
 * shows.
 */
package com.code.pirates.onegold.info

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.info.ui.InfoActivity
import com.code.pirates.onegold.info.ui.TermsActivity
import com.code.pirates.onegold.info.viewmodel.InfoViewModel
import com.code.pirates.onegold.privacypolicy.ui.PrivacyPolicyActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubserver.Text
import kotlin.reflect.KMutableProperty0

/** Pulls [srl] down as a swipe does: refreshing on, then its listener. */
fun pullToRefresh(srl: SwipeRefreshLayout) {
    srl.isRefreshing = true
    // The listener field is private in SwipeRefreshLayout. Reflection reaches it so the refresh
    // runs as after a real drag, without any touch events.
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(srl)
    (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/** Taps the side-menu item [id] of [main]. */
fun menuTap(main: Activity, id: Int) {
    // performIdentifierAction runs the item's action as a tap would, without the drawer being
    // opened.
    main.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(id, 0)
}

class InfoTest : AppTest() {
    /**
     * Takes the next started intent, removing it from the queue, and requires it to be a view
     * intent. Each link check therefore sees only the intent its own tap started.
     */
    private fun Activity.viewed(): Intent = shadowOf(this).nextStartedActivity.also { assertEquals(Intent.ACTION_VIEW, it.action) }

    /** Shows the stub's [text] in [id]; once the stub's text changes, a pull to refresh fetches the new one. */
    private fun Activity.showsAndRefreshes(id: Int, text: KMutableProperty0<Text>) {
        // Compared with the Arabic text, which is what these screens are expected to show.
        waitUntil("text") { view<TextView>(id).text.toString() == text.get().ar }
        // Writes through the property reference into the stub's info, so the next fetch returns
        // the new text.
        text.set(Text("Changed", "نص جديد"))
        pullToRefresh(view(R.id.srl))
        waitUntil("refreshed text") { view<TextView>(id).text.toString() == "نص جديد" }
    }

    @Test
    fun aboutTermsPrivacyAndSocialLinksFromTheSideMenu() {
        val info = server.store.seed.info
        val main = launch<MainActivity>()
        val menuInfo = ViewModelProvider(main)[InfoViewModel::class.java].infoLiveData
        // Waits until the view model holds the info before any link is tapped.
        waitUntil("menu links") { menuInfo.value != null }
        menuTap(main, R.id.item_twitter)
        assertEquals(Uri.parse(info.twitter), main.viewed().data)
        menuTap(main, R.id.item_instagram)
        assertEquals(Uri.parse(info.instagram), main.viewed().data)
        menuTap(main, R.id.whatsapp)
        assertEquals(Uri.parse(info.whatsapp), main.viewed().data)

        menuTap(main, R.id.item_about_us)
        val about = follow<InfoActivity>(main)
        about.showsAndRefreshes(R.id.tvContent, info::about)
        about.click(R.id.icInstagram)
        assertEquals(Uri.parse(info.instagram), about.viewed().data)
        about.click(R.id.icTwitter)
        assertEquals(Uri.parse(info.twitter), about.viewed().data)

        menuTap(main, R.id.item_terms_conditions)
        val terms = follow<TermsActivity>(main)
        // The title is checked against the resource text before the content is checked against the
        // stub.
        assertEquals(str(R.string.terms_conditions), terms.view<TextView>(R.id.tvTitle).text.toString())
        terms.showsAndRefreshes(R.id.tvTerms, info::terms)

        menuTap(main, R.id.item_privacy_policy)
        follow<PrivacyPolicyActivity>(main).showsAndRefreshes(R.id.tvContent, info::privacy)
    }
}
