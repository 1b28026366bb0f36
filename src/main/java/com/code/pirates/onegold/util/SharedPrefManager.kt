/*
 * A process-wide wrapper over one private SharedPreferences file named after the app package, with
 * typed read and write overloads and the key names the app stores. initialize must be called with
 * a Context before any read or write, because every accessor dereferences the preferences with !!.
 * Writes use apply, so memory updates at once and the disk write happens in the background.
 */
package com.code.pirates.onegold.util

import android.content.Context
import android.content.SharedPreferences

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object SharedPrefManager {

    private var mSharedPref: SharedPreferences? = null
    /**
     * A PublishSubject delivers only values emitted after a subscriber subscribes; this object
     * never emits on it itself.
     */
    var headerSubject: Subject<String> = PublishSubject.create()

    const val PREF_USER_NAME = "PREF_USER_NAME"
    const val PREF_USER_IMAGE_PATH = "PREF_USER_IMAGE_PATH"
    const val PREF_USER_USERNAME = "PREF_USER_USERNAME"
    const val PREF_USER_EMAIL = "PREF_USER_EMAIL"
    const val PREF_USER_PHONE = "PREF_USER_PHONE"
    const val PREF_USER_TYPE = "PREF_USER_TYPE"
    const val PREF_USER_ID = "PREF_USER_ID"
    const val PREF_DARK_MODE = "PREF_DARK_MODE"
    const val PREF_USER_LANGUAGE = "PREF_USER_LANGUAGE"
    const val PREF_ACCESS_TOKEN = "PREF_ACCESS_TOKEN"
    const val PREF_UPDATE_NAV_HEADER = "PREF_UPDATE_NAV_HEADER"
    const val PREF_IGNORED_VERSION = "PREF_IGNORED_VERSION"
    const val PREF_SPLASH_NAME = "PREF_SPLASH_NAME"
    const val PREF_UNSEEN_MESSAGES = "PREF_UNSEEN_MESSAGES"
    const val PREF_APP_CURRENCY = "PREF_APP_CURRENCY"
    const val PREF_APP_WEIGHT = "PREF_APP_WEIGHT"
    const val PREF_FIREBASE_TOKEN = "PREF_FIREBASE_TOKEN"
    const val PREF_VERIFY_REMAINING_TIME = "PREF_VERIFY_REMAINING_TIME"
    const val PREF_VERIFY_EXIT_TIME = "PREF_VERIFY_EXIT_TIME"

    /**
     * Repeat calls keep the first instance, so any later Context is ignored.
     */
    fun initialize(context: Context) {
        if (mSharedPref == null)
            mSharedPref = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    /**
     * Returns defValue when the key is absent; reading a key stored as another type throws
     * ClassCastException.
     */
    fun read(key: String, defValue: String): String? {
        return mSharedPref!!.getString(key, defValue)
    }

    /**
     * A null value removes the key, so a later read returns its default.
     */
    fun write(key: String, value: String?) {
        mSharedPref!!.edit().putString(key, value).apply()
    }

    fun read(key: String, defValue: Boolean): Boolean {
        return mSharedPref!!.getBoolean(key, defValue)
    }

    fun write(key: String, value: Boolean) {
        mSharedPref!!.edit().putBoolean(key, value).apply()
    }

    /**
     * getInt returns a primitive, so this nullable result is never null.
     */
    fun read(key: String, defValue: Int): Int? {
        return mSharedPref!!.getInt(key, defValue)
    }

    fun write(key: String, value: Int) {
        mSharedPref!!.edit().putInt(key, value).apply()
    }

    fun read(key: String, defValue: Float): Float? {
        return mSharedPref!!.getFloat(key, defValue)
    }

    fun write(key: String, value: Float) {
        mSharedPref!!.edit().putFloat(key, value).apply()
    }

    fun read(key: String, defValue: Long): Long? {
        return mSharedPref!!.getLong(key, defValue)
    }

    fun write(key: String, value: Long) {
        mSharedPref!!.edit().putLong(key, value).apply()
    }
}
