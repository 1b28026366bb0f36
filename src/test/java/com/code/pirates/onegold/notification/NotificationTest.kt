/*
 * Covers the notifications screen and push messages. One test logs in and seeds an extra
 * notification. It indexes the list rows by title, then taps one row of each kind to check which
 * screen and shop id it opens. It then logs out through the utility listener, empties the stub's
 * list, logs in again and expects the empty state after the screen resumes. Another test checks
 * the logged-out prompt and its login button. The last test feeds FCM messages of each type to the
 * messaging service. It checks the posted notification's texts and intent, and checks that the
 * splash forwards the same extras to the same screen.
 */
package com.code.pirates.onegold.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.history.ui.HistoryActivity
import com.code.pirates.onegold.notification.ui.NotificationActivity
import com.code.pirates.onegold.registration.ui.RegistrationActivity
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.code.pirates.onegold.specialoffers.ui.SpecialOffersActivity
import com.code.pirates.onegold.splash.ui.SplashActivity
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.Utils
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class NotificationTest : AppTest() {
    /**
     * Matches the intent's target class by name. The shop id is checked only when one is given; it
     * is read with 0 as the default, so a missing extra fails.
     */
    private fun Intent.opens(screen: Class<*>, shopId: Int? = null) {
        assertEquals(screen.name, component?.className)
        if (shopId != null) assertEquals(shopId, getIntExtra("EXTRA_SHOP_ID", 0))
    }

    @Test
    fun loggedInUserSeesTheirNotificationsAndTapsOpenTheirScreens() {
        loginAsDemo()
        // Adds one notification for user 1, bringing the list to the four rows awaited below.
        server.store.notify(1, "n_placed", 7)
        val shown = Robolectric.buildActivity(NotificationActivity::class.java).setup()
        val screen = shown.get()
        val rv = screen.view<RecyclerView>(R.id.rvNotifications)
        // Rows are reached by child index below, so all four must be laid out as children of the
        // RecyclerView.
        waitUntil("notifications") { rv.childCount == 4 }
        // Maps each row's title to its child index. On duplicate titles associateBy keeps the last
        // index, so each title should be distinct.
        val rows = (0 until rv.childCount).associateBy { rv.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
        val stub = server.store.notifications
        assertEquals(stub.map { it.title.ar }.toSet(), rows.keys)
        assertTrue(screen.shows(stub.first { it.type == "shop" }.description.ar))
        // Taps the row whose title matches [n] and takes the intent the tap started, which is null
        // if there was none.
        val tap = { n: stubserver.Notification ->
            rv.getChildAt(rows.getValue(n.title.ar)).performClick()
            shadowOf(screen).nextStartedActivity
        }
        tap(stub.first { it.userId == 1 }).opens(HistoryActivity::class.java)
        tap(stub.first { it.type == "offer" }).opens(SpecialOffersActivity::class.java)
        tap(stub.first { it.type == "shop" }).opens(ShopActivity::class.java, shopId = 2)
        // A general notification is expected to start no screen, so no intent is recorded.
        tap(stub.first { it.type == "general" }).let { assertEquals(null, it) }

        // Logged out elsewhere, then back as a user with no notifications: the earlier rows go.
        shown.pause().stop()
        // The user id is cleared before the listener fires, as a logout would leave it.
        SharedPrefManager.write(SharedPrefManager.PREF_USER_ID, "")
        Utils.loggedOutListener.userLoggedOut()
        server.store.notifications.clear()
        loginAsDemo()
        // Brings the stopped screen back. The wait below requires both the empty view and an empty
        // adapter, so the rows shown before the logout must be gone.
        shown.restart().resume()
        waitUntil("empty list") { screen.view<View>(R.id.tvEmptyList).visibility == View.VISIBLE && rv.adapter!!.itemCount == 0 }
    }

    @Test
    fun loggedOutUserSeesTheLoginPrompt() {
        val screen = launch<NotificationActivity>()
        assertEquals(View.VISIBLE, screen.view<View>(R.id.viewLogin).visibility)
        // While logged out, the refresh layout holding the list is hidden.
        assertEquals(View.GONE, screen.view<View>(R.id.srl).visibility)
        screen.click(R.id.btnLogin)
        shadowOf(screen).nextStartedActivity.opens(RegistrationActivity::class.java)
    }

    @Test
    fun pushTokenIsStoredAndMessagesOpenTheScreenOfTheirType() {
        // Built and created through Robolectric so the service has a context for preferences and
        // the notification manager.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onNewToken("token-2")
        assertEquals("token-2", SharedPrefManager.read("PREF_FIREBASE_TOKEN", ""))

        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        val screens = mapOf("history" to HistoryActivity::class.java, "offer" to SpecialOffersActivity::class.java,
            "shop" to ShopActivity::class.java, "general" to NotificationActivity::class.java)
        // The index ties each message to its posted notification, in send order.
        screens.entries.forEachIndexed { i, (type, screen) ->
            // A message as FCM delivers it: the notification part under gcm.n.* keys, the data beside it.
            val message = RemoteMessage.Builder("server@fcm.googleapis.com")
                .addData("gcm.n.e", "1").addData("gcm.notification.title", "T-$type").addData("gcm.notification.body", "B-$type")
                .addData("type", type).addData("shop_id", "2").build()
            service.onMessageReceived(message)
            // Looked up by id i + 1, so the service is expected to number its notifications 1, 2,
            // 3 and 4 in the order the messages arrive.
            val posted = manager.getNotification(i + 1)
            assertEquals("T-$type", posted.extras.getString(Notification.EXTRA_TITLE))
            assertEquals("B-$type", posted.extras.getString(Notification.EXTRA_TEXT))
            // The shop id "2" is sent with every type but is expected as an int extra only for the
            // shop screen.
            shadowOf(posted.contentIntent).savedIntent.opens(screen, if (type == "shop") 2 else null)

            // Tapped while the app is in the background, the system opens the launcher with the message's data.
            val splash = launch<SplashActivity>(Intent(app, SplashActivity::class.java).putExtra("type", type).putExtra("shop_id", "2"))
            // The splash must start the same screen as the notification's intent, with the same
            // shop id for shop messages, and then finish.
            shadowOf(splash).nextStartedActivity.opens(screen, if (type == "shop") 2 else null)
            assertTrue(splash.isFinishing)
        }
        // Four notifications stay posted, one per type, so none replaced another.
        assertEquals(4, manager.allNotifications.size)
    }
}
