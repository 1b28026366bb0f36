/*
 * Turns Firebase Cloud Messaging traffic into tapped-to-open system notifications and stores each
 * refreshed device token in shared preferences. A message produces a notification only when its
 * data map has a "type" entry; the title and text come from its notification part. Control runs
 * from showNotification, which sets the shared notificationManager field, to
 * createNotificationChannel, which registers the channel and then calls displayNotification. That
 * last step picks a target activity and a fixed notification id from the type, so a new message of
 * one kind replaces the earlier one of that kind.
 */
package com.code.pirates.onegold.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.code.pirates.onegold.R
import com.code.pirates.onegold.history.ui.HistoryActivity
import com.code.pirates.onegold.notification.ui.NotificationActivity
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.code.pirates.onegold.specialoffers.ui.SpecialOffersActivity
import com.code.pirates.onegold.util.SharedPrefManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val TAG = MyFirebaseMessagingService::class.java.simpleName
    /**
     * Used both to create the channel and to build each notification, so notifications are posted
     * into the channel registered just before.
     */
    private val channelID: String = "com.ontime.channel1"
    /**
     * Null until showNotification first runs; later uses go through ?. so they do nothing while it
     * is null.
     */
    private var notificationManager: NotificationManager? = null

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        SharedPrefManager.write("PREF_FIREBASE_TOKEN", token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Log.d(TAG, "From: ${remoteMessage.from}")

        // These stay null when the message has no notification part, and the notification is then
        // built without title or text.
        var notificationTitle : String? = null
        var notificationBody : String? = null

        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.body}")
            notificationTitle = it.title
            notificationBody = it.body
        }

        // A message without a "type" data entry is only logged and shows nothing.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: ${remoteMessage.data}")

            remoteMessage.data.let { dataMap ->
                if (dataMap.containsKey("type")) {
                    // The containsKey check just above guarantees the entry is present.
                    val notificationType = dataMap["type"]!!
                    var shopId: String? = null
                    if (notificationType == NotificationType.SHOP.value) {
                        // Only the shop type reads shop_id; every other type passes null.
                        shopId = dataMap["shop_id"]
                    }
                    showNotification(notificationTitle, notificationBody, notificationType, shopId)
                }
            }
        }

    }

    private fun showNotification(title: String?, message: String?, notificationType: String, shopId: String?) {
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannel(title, message, channelID, notificationType, shopId)
    }

    private fun createNotificationChannel(title: String?, message: String?, id: String, notificationType: String, shopId: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            // Calling this again with the same id updates the existing channel's name and
            // description instead of adding a second channel, so the description ends up as the
            // latest message.
            val notificationChannel = NotificationChannel(id, "Channel", importance)
            notificationChannel.description = message
            notificationManager?.createNotificationChannel(notificationChannel)
            displayNotification(title, message, notificationType, shopId)
        }
    }

    private fun displayNotification(title: String?, message: String?, notificationType: String, shopId: String?) {
        // Unrecognised types and "general" both open NotificationActivity; for example, type
        // "offer" opens SpecialOffersActivity.
        val notificationIntent =
            if (notificationType == NotificationType.HISTORY.value) {
                Intent(this, HistoryActivity::class.java)
            } else if (notificationType == NotificationType.OFFER.value) {
                Intent(this, SpecialOffersActivity::class.java)
            } else if (notificationType == NotificationType.SHOP.value) {
                Intent(this, ShopActivity::class.java).apply {
                    putExtra("EXTRA_IS_SHOP", true)
                    // The id arrives as a string in the data map and is parsed here, so "42"
                    // becomes the Int 42.
                    putExtra("EXTRA_SHOP_ID", shopId!!.toInt())
                }
            } else {
                Intent(this, NotificationActivity::class.java)
            }
        // Brings an already running instance of the target activity to the front instead of
        // stacking a new one.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        // The PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so two shop messages
        // share one intent whose extras are replaced by the newer shop id.
        val notification = NotificationCompat.Builder(this, channelID)
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()

        // The id is fixed per type: two "offer" messages both use id 2, so only the second stays
        // visible, and unknown types share id 4.
        if (notificationType == NotificationType.HISTORY.value) {
            notificationManager?.notify(NotificationTypeId.HISTORY.value, notification)
        } else if (notificationType == NotificationType.OFFER.value) {
            notificationManager?.notify(NotificationTypeId.OFFER.value, notification)
        } else if (notificationType == NotificationType.SHOP.value) {
            notificationManager?.notify(NotificationTypeId.SHOP.value, notification)
        } else {
            notificationManager?.notify(NotificationTypeId.GENERAL.value, notification)
        }
    }

}
