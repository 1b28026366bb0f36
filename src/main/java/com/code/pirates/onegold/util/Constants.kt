/*
 * App-wide constants: activity request codes, splash and timer durations, the API base URL, social
 * app package names and notification payload keys.
 */
package com.code.pirates.onegold.util

object Constants {
    /**
     * Each code has its own value so that a returned result can be matched to its request.
     */
    const val REFRESH_VIEW_REQUEST_CODE = 10001
    const val PLAY_SERVICES_RESOLUTION_REQUEST = 10002
    const val SELECT_ADDRESS_REQUEST_CODE = 10003

    const val SPLASH_TIME: Long = 2000;
    const val SPLASH_API_TIME: Long = 5000;

    const val BASE_URL = "https://shop.example/"

    const val ADS_TIMER: Long = 3000
    const val GOLD_BAR_TIMER: Long = 0

    const val TWITTER_PACKAGE_NAME = "com.twitter.android"
    const val SNAPCHAT_PACKAGE_NAME = "com.snapchat.android"
    const val INSTAGRAM_PACKAGE_NAME = "com.instagram.android"

    const val FIREBASE_NOTIFICATION_TYPE = "type"
    const val FIREBASE_NOTIFICATION_SHOP_ID = "shop_id"
}
