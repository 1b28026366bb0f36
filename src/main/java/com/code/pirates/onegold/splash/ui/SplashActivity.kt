/*
 * Shows the fullscreen splash screen by placing SplashFragment in frameContainer and giving
 * BaseActivity's hooks fixed values. A launch with a "type" extra, such as one from a
 * notification, first starts the screen for that type and then finishes this activity.
 */
package com.code.pirates.onegold.splash.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.drawerlayout.widget.DrawerLayout

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseActivity
import com.code.pirates.onegold.history.ui.HistoryActivity
import com.code.pirates.onegold.notification.NotificationType
import com.code.pirates.onegold.notification.ui.NotificationActivity
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.code.pirates.onegold.specialoffers.ui.SpecialOffersActivity

class SplashActivity : BaseActivity() {

    override fun getFragmentPlaceHolder(): Int {
        return R.id.frameContainer
    }

    override fun getActivityName(): String {
        return SplashActivity::class.java.simpleName
    }

    /**
     * Ignores every request, so this hook opens no activity from the splash screen.
     */
    override fun openActivity(newActivity: Class<*>) {
        return
    }

    /**
     * The splash screen has no navigation drawer, so callers get null.
     */
    override fun getMainDrawerLayout(): DrawerLayout? {
        return null
    }

    override fun getLayout(): View {
        return findViewById<FrameLayout>(R.id.frameContainer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // don't show status bar
        this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        if (intent.hasExtra("type")) {
            handleNotification(intent)
        }

        navigateToFragment(SplashFragment.newInstance(), null, false, SplashFragment.TAG, false)
    }

    private fun handleNotification(intent: Intent) {
        val type = intent.getStringExtra("type")
        var shopId: String? = null
        // The shop id is read only for shop notifications, and other types leave it null.
        if (type == NotificationType.SHOP.value) {
            shopId = intent.getStringExtra("shop_id")
        }
        // Maps the type to a target: the history, offer or shop screens. Any other value,
        // including a null one, falls back to NotificationActivity.
        val newIntent = if (type == NotificationType.HISTORY.value) {
            Intent(this, HistoryActivity::class.java)
        } else if (type == NotificationType.OFFER.value) {
            Intent(this, SpecialOffersActivity::class.java)
        } else if (type == NotificationType.SHOP.value) {
            Intent(this, ShopActivity::class.java).apply {
                putExtra("EXTRA_IS_SHOP", true)
                putExtra("EXTRA_SHOP_ID", shopId!!.toInt())
            }
        } else {
            Intent(this, NotificationActivity::class.java)
        }
        startActivity(newIntent)
        // Finishing removes the splash screen from the back stack, so Back from the target does
        // not return here.
        finish()
    }
}
