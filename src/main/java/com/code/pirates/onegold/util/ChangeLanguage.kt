/*
 * Switches the app's locale and restarts the UI at the splash screen. Call setLanguage first to
 * update the resources and the default locale, then changeLanguage to relaunch SplashActivity.
 */
package com.code.pirates.onegold.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.LocaleList
import com.code.pirates.onegold.splash.ui.SplashActivity
import java.util.Locale

object ChangeLanguage {

    fun setLanguage(context: Context, key:String) {

        val res = context.resources
        val dm  = res.displayMetrics
        val conf= res.configuration

        conf.setLocale(Locale(key.toLowerCase()))

        res.updateConfiguration(conf,dm)

        val locale = Locale(key)

        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        val list = LocaleList(locale)
        // Sets the process-wide default list, so later default-locale lookups follow the new
        // language too.
        LocaleList.setDefault(list)
        config.setLocales(list)

        context.createConfigurationContext(config).resources.updateConfiguration(config, res.displayMetrics)

    }

    fun changeLanguage(activity: Activity) {
        activity.apply {
            val intent = Intent(this, SplashActivity::class.java)
            // Clearing the task drops the whole back stack, so no older screen stays open in the
            // previous language.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }

    }
}
